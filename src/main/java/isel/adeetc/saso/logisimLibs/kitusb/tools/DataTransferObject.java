package isel.adeetc.saso.logisimLibs.kitusb.tools;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The object used to “package” communication messages between
 * a client and a server Object Stream.
 * <p>
 * This object must be “clean” i.e., not contain references (without
 * long-range “depth”) that will carry objects that are not valid in
 * other contexts or to them Empty constructor.
 */
public class DataTransferObject implements Externalizable
{
    /**
     * This client proposed stamp that solves the
     * concurrency issues.
     */
    public long                    stamp;
    /**
     * The requested operacion.
     */
    public DataTransferObjectType  request;
    /**
     * Depending of the request, data will contain the data.
     */
    public int                     data;

    /**
     * Empty constructor.
     **/
    public DataTransferObject()
    { }

    /**
     * Initialize DTO properties.
     * @param s The stamp.
     * @param r DataTransferObjectType the resquest.
     * @param d Depending of the request, data will contain the data.
     */
    public DataTransferObject( long s, DataTransferObjectType r, int d )
    {
        stamp = s;
        request = r;
        data = d;
    }

    /**
     * Extracts the object from the input stream.
     * @param in The input stream to read the DATA from.
     */
    @Override
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
        stamp = in.readLong();
        request = DataTransferObjectType.values()[ in.readInt() ];
        data = in.readInt();
    }

    /**
     * Copies the object to the output stream.
     * @param out The output stream to write the DATA to.
     */
    @Override
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        out.writeLong( stamp );
        out.writeInt( request.ordinal() );
        out.writeInt( data );
    }

    @Override
    public String toString()
    {
        return new StringBuilder()
                .append( "stamp [" ).append( stamp ).append( "] " )
                .append( "request type [" ).append( request ).append( "] " )
                .append( "data [" ).append( data ).append( "]" )
                .toString();
    }
}
