/*
 * Handles a WRITE request: it stores the client's data in the server model, has the model
 * propagate the circuit, then replies OK with the request's stamp and data.
 */
package isel.adeetc.saso.logisimLibs.server.methods;

import isel.adeetc.saso.logisimLibs.kitusb.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObjectType;
import isel.adeetc.saso.logisimLibs.server.IServerModel;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * WRITE: hands the client's data to the circuit's output pins.
 */
public class ServerWriteMethod extends AbstractServerProcessMethod
{
    public ServerWriteMethod( IServerModel server )
    {
        super( server );
    }

    @Override
    public DataTransferObjectType getMethodType()
    {
        return DataTransferObjectType.WRITE;
    }

    @Override
    public void processRequest( DataTransferObject dto, ObjectOutput out, ObjectInput in )
    {
        // The data is stored before propagating so that the propagation sees the new values.
        server.write_data_from_client( dto.data );
        server.generatePropagation();
        // The reply is sent only after both calls return, so OK follows the write and the
        // propagation.
        reply( new DataTransferObject( dto.stamp, DataTransferObjectType.OK, dto.data ), out );
    }
}
