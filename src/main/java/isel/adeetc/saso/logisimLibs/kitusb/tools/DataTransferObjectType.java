package isel.adeetc.saso.logisimLibs.kitusb.tools;

/**
 * Enum that identifies the “commands” to be executed by the server.
 *
 */
public enum DataTransferObjectType
{
    /**
     * Requests for the server can be read.
     */
    READ,
    /**
     * Requests for the server can be written.
     */
    WRITE,
    /**
     * Operation occured as expected.
     */
    OK,
    /**
     * Operation not exectued, such as invalid request error.
     */
    ERROR,
    /**
     * Message used to end the current communication session.
     */
    END
}
