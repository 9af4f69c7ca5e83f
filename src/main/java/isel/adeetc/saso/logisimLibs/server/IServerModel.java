package isel.adeetc.saso.logisimLibs.server;

public interface IServerModel
{
    /**
     * Writes to the server last valid read data. So,
     * if the data written was valid, it is the data
     * that is sent when the next read request comes.
     *
     * @param data Data to set as currently valid.
     */
    public void write_data_from_client( int data);


    /**
     * Returns the last time the circuit propagated
     * data.
     * @return The last full known valid data.
     */
    public int read_data_to_client();

    /**
     * Will create a propagation in the component.
     */
    public void generatePropagation();


}
