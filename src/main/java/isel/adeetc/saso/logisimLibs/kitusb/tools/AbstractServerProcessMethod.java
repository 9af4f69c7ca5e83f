package isel.adeetc.saso.logisimLibs.kitusb.tools;

import isel.adeetc.saso.logisimLibs.server.IServerModel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Abstract methods that every command the server executes
 * has to implement and manipulate.
 *
 */
public abstract class AbstractServerProcessMethod
{
    /**
     * The server model reference.
     */
    protected IServerModel server;
    /**
     * Constructor. Always required a reference to the
     * model to be able to access the server logic
     * and data.
     * @param server The server model.
     */
    public AbstractServerProcessMethod( IServerModel server )
    {
        this.server = server;
    }
    /**
     * Returns the method type it represents.
     * @return The method type.
     */
    public abstract DataTransferObjectType getMethodType();

    /**
     * Instructs the abstract process method to do the “job”
     * for the client.
     * @param dto The incoming transfer object.
     * @param out The server stream.
     * @param in  The original communication stream.
     */
    public abstract void processRequest( DataTransferObject dto, ObjectOutput out, ObjectInput in );

    /**
     * Sends the answer to the client.
     * @param answer The outgoing transfer object.
     * @param out    The server stream.
     */
    protected void reply( DataTransferObject answer, ObjectOutput out )
    {
        try
        {
            answer.writeExternal( out );
            out.flush();
        }
        catch( IOException e )
        {
            System.err.println( e.getMessage() );
        }
    }

}
