/*
 * Handles an ERROR request by sending back an END reply that carries the request's stamp and data
 * unchanged. It touches neither the server model nor the circuit.
 */
package isel.adeetc.saso.logisimLibs.server.methods;

import isel.adeetc.saso.logisimLibs.kitusb.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObjectType;
import isel.adeetc.saso.logisimLibs.server.IServerModel;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * ERROR: answers END, leaving the circuit as it is.
 */
public class ServerErrorMethod extends AbstractServerProcessMethod
{
    /**
     * The base class keeps this model as server, which the READ and WRITE handlers use.
     */
    public ServerErrorMethod( IServerModel server )
    {
        super( server );
    }

    @Override
    public DataTransferObjectType getMethodType()
    {
        return DataTransferObjectType.ERROR;
    }

    @Override
    public void processRequest( DataTransferObject dto, ObjectOutput out, ObjectInput in )
    {
        // Only the type changes, to END; the stamp and data are echoed as received.
        reply( new DataTransferObject( dto.stamp, DataTransferObjectType.END, dto.data ), out );
    }
}
