package isel.adeetc.saso.logisimLibs.server;

import com.cburch.logisim.instance.Instance;

import isel.adeetc.saso.logisimLibs.kitusb.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.kitusb.tools.DataTransferObjectType;
import isel.adeetc.saso.logisimLibs.server.methods.ServerErrorMethod;
import isel.adeetc.saso.logisimLibs.server.methods.ServerReadMethod;
import isel.adeetc.saso.logisimLibs.server.methods.ServerWriteMethod;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.net.UnknownHostException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Properties;

/**
 * Runnable pattern so that the server thread can run on
 * its own and be able to communicate with the circuit.
 *
 */
public class ServerRunnable implements Runnable,
        IServerModel
{

    /**
     * When true, a propagation waits until the circuit has
     * read the last output written by the client.
     */
    private final boolean blocking_communication;
    /**
     * Used to check for old commands keeping the thread
     * always running.
     */
    private long   last_comm    = 0;


    /**
     * The object that holds the ServerRunnable reference.
     */
    private Instance instance;
    /**
     * The actual socket that is contanly listening.
     **/
    private volatile ServerSocketChannel server_socket = null;
    /**
     * HashMap to obtain the method requested from
     * communication.
     */
    private   HashMap<DataTransferObjectType, AbstractServerProcessMethod> commands;
    /**
     * Properties file holding the server address and port.
     */
    private static final String PROPS_FILE = "USB_PORT.properties";

    /**
     * These are static, so all servers share one Properties. Keys loaded earlier stay if a later
     * file lacks them.
     */
    private static Properties props = new Properties();
    private static String address;
    private static String port;

    /**
     * Builds a server.
     * @param instance The Instance instance being runned.
     * @param blocking True makes each propagation wait until the
     *                 circuit has read the output.
     */
    public ServerRunnable( Instance instance, boolean blocking )
    {
        this.instance = instance;
        //Circuit change variable
        blocking_communication = blocking;
        // Associates the commands with a proper command method.
        commands = setupCommands();
    }


    /**
     * Last value read from the circuit's input pins, sent to the client.
     */
    private volatile int     last_valid_input  = 0;

    public void write_valid_data( int data )
    {
        last_valid_input = data;

    }

    @Override
    public int read_data_to_client()
    {
        return last_valid_input;
    }

    /**
     * This stays -1 until a client writes.
     */
    private volatile int     last_valid_output     = -1;

    /**
     * Marks the output as consumed and, when blocking, wakes a thread waiting in
     * generatePropagation.
     */
    public int read_valid_data()
    {
        // The flag is set before taking the lock, so a waiter rechecking under the lock sees it
        // and does not wait again.
        read_done = true;
        if( blocking_communication )
        {
            synchronized( lock )
            {
                lock.notify();
            }
        }
        return last_valid_output;
    }


    @Override
    public void write_data_from_client( int data )
    {
        last_valid_output = data;
    }

    @Override
    public void generatePropagation()
    {
        // The flag is reset before invalidating. Otherwise a read caused by this propagation could
        // land first and be wiped, leaving the wait below stuck.
        read_done = false;
        instance.fireInvalidated();
        if( blocking_communication )
        {
            // The recheck under the lock covers a notify that came before wait. The loop covers
            // spurious wakeups.
            while( !read_done )
            {
                synchronized( lock )
                {
                    try
                    {
                        if( !read_done )
                        {
                            lock.wait();
                        }
                    }
                    catch( InterruptedException e )
                    {
                        // An interrupt does not end the wait; only read_done does.
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * To make the Server work, we need to associate
     * each command to the corresponding procedure
     * that needs to handle the data transfer object
     * receveid.
     * @return The map from request type to its handler.
     */
    private HashMap<DataTransferObjectType, AbstractServerProcessMethod> setupCommands()
    {
        HashMap<DataTransferObjectType, AbstractServerProcessMethod> cmds = new HashMap<>();

        // Map keys come from each handler's getMethodType, and only those types are served.
        AbstractServerProcessMethod read_method = new ServerReadMethod( this );
        cmds.put( read_method.getMethodType(), read_method );

        AbstractServerProcessMethod write_method = new ServerWriteMethod( this );
        cmds.put( write_method.getMethodType(), write_method );

        AbstractServerProcessMethod error_method = new ServerErrorMethod( this );
        cmds.put( error_method.getMethodType(), error_method );

        return cmds;
    }

    public String getServerAddress()
    {
        try
        {
            // Returns null until the socket is bound, or if its address cannot be read.
            return ( server_socket != null && server_socket.getLocalAddress() != null ) ? server_socket.getLocalAddress().toString() : null;
        }
        catch( IOException e )
        {
            return null;
        }
    }

    /**
     * Takes care of the in messging of this program and other;
     * also takes care of it’s execution.
     * @param out Connection output channel.
     * @param in  Connection input channel.
     * @return Returns if the serving should be continued.
     * @throws IOException            Generics IO Stream actions.
     * @throws ClassNotFoundException NotFound class exception, as of ClassCastException.
     */
    private boolean serving( ObjectOutput out, ObjectInput in ) throws IOException,
            ClassNotFoundException
    {
        DataTransferObject data_in = new DataTransferObject();
        // Read the data from the client
        try
        {
            // If an external input object hasn't been sent
            if( in == null )
            {
                return false;
            }
            data_in.readExternal( in );
        }
        catch( IOException | ClassNotFoundException e )
        {
            System.err.println( e.getMessage() );
            return false;
        }

        // Check if last command to the server is newer
        // than the request's stamp (avoid old commands).
        if( last_comm > data_in.stamp )
        {
            // A strictly older stamp gets no reply but keeps the session open, while an equal
            // stamp is still processed. last_comm carries over between clients.
            System.out.println( "$" );
            return true;
        }

        // An ERROR request carrying 311 ends serving this client.
        if( data_in.request.equals( DataTransferObjectType.ERROR ) && data_in.data == 311 )
        {
            // The handler still answers before the session ends. last_comm is not updated on this
            // path.
            commands.get( data_in.request ).processRequest(
                    data_in, out, in );
            System.out.print( "#" );
            return false;
        }
        else
        {
            commands.get( data_in.request ).processRequest( data_in, out, in );
        }
        // Last comm now will be the data in stamp.
        last_comm = data_in.stamp;
        // Regular communication continues.
        return true;
    }

    /**
     * Loads the server address and port from the properties file,
     * falling back to localhost and port 50000.
     */
    private static void loadProps()
    {
        // The path is relative, so it resolves against the working directory. Try-with-resources
        // closes the stream.
        try( InputStream in = new FileInputStream( PROPS_FILE ) )
        {
            props.load( in );
        }
        catch( IOException e )
        {
            // Only a missing or unreadable file is handled here; the defaults below then apply.
            System.out.println( "Missing file " + PROPS_FILE + "." );
        }
        address = props.getProperty( "address", "localhost" );
        port = props.getProperty( "port", "50000" );
    }

    /**
     * Do the needed steps to allow the client to
     * properly communicate properly with the
     * server.
     * @throws UnknownHostException Exceptions that occur if the host is unknown.
     * @throws IOException          Generic inputoutput exceptions.
     */
    private void setup() throws UnknownHostException, IOException
    {
        // Blocking mode makes accept wait for a client. SO_REUSEADDR must be set before bind so a
        // restart can rebind a port still in TIME_WAIT.
        server_socket.configureBlocking( true );
        server_socket.setOption( StandardSocketOptions.SO_REUSEADDR, true );
        // This must run before bind. A non-numeric port makes parseInt throw
        // NumberFormatException, which run does not catch.
        loadProps();
        //Binds the socket information in according with the information loaded.
        server_socket.bind( new InetSocketAddress( InetAddress.getByName( address ),
                Integer.parseInt( port ) ) );
    }

    private Object lock        = new Object();
    private boolean read_done    = false;

    /**
     * Procedure that the thread will follow.
     */
    @Override
    public void run()
    {

        try
        {
            // Assigned on the server thread, and volatile so stop on another thread sees it.
            server_socket = ServerSocketChannel.open();
            if( server_socket.isOpen() )
            {
                setup();
                SocketChannel client;
                // Clients are served one at a time; the next accept waits until the current
                // session ends.
                while( true )
                {
                    client = server_socket.accept();

                    // Get the communication I/O pipeline.
                    ObjectOutput out = new ObjectOutputStream( client.socket().getOutputStream() );
                    // Get the communication I/O pipeline.
                    ObjectInput in = new ObjectInputStream( client.socket().getInputStream() );
                    // Keeps serving while serving is still valid.
                    while( serving( out, in ) )
                    { }
                    // The session ended: release the client's connection.
                    client.close();
                }
            }
        }
        catch( IOException | ClassNotFoundException e )
        {
            // Any I/O error ends the thread, including the one accept throws after stop closes the
            // channel.
            System.err.println( e.getMessage() );
        }
    }

    /**
     * Stops the server whenever is needed.
     */
    public void stop()
    {
        try
        {
            System.out.println( "Server clsoing" );
            // Closing the channel also unblocks a pending accept in run.
            server_socket.close();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }

}
