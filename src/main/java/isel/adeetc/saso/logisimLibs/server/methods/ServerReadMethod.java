/*
 * Answers a READ request with an OK reply that carries the request's stamp and the data the server
 * model returns. The request's own data is ignored, and no propagation is triggered.
 */
package isel.adeetc.saso.logisimLibs.server.methods;

import isel.adeetc.saso.logisimLibs.kitusb.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObjectType;
import isel.adeetc.saso.logisimLibs.server.IServerModel;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * READ: answers the last value read from the circuit's input pins.
 */
public class ServerReadMethod extends AbstractServerProcessMethod
{
    public ServerReadMethod( IServerModel server )
    {
        super( server );
    }

    @Override
    public DataTransferObjectType getMethodType()
    {
        return DataTransferObjectType.READ;
    }

    @Override
    public void processRequest( DataTransferObject dto, ObjectOutput out, ObjectInput in )
    {
        // No propagation runs first, so the reply carries whatever read_data_to_client returns
        // when the request is handled.
        reply( new DataTransferObject( dto.stamp, DataTransferObjectType.OK, server.read_data_to_client() ), out );
    }
}
