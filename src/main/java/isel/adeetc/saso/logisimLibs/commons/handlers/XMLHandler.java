/*
 * Loads and saves an LCDCharacters object as XML through JAXB. readXMLfile never throws: a missing
 * file or any read failure yields a fresh LCDCharacters, and errors are only printed. writeXMLfile
 * always writes char_map_jaxb.xml in the working directory, which is also the file readXMLfile
 * reads when given a null path. Both build their JAXBContext through newContext, which swaps the
 * thread's context class loader only for the duration of that call.
 */
package isel.adeetc.saso.logisimLibs.commons.handlers;

import isel.adeetc.saso.logisimLibs.commons.models.LCDCharacters;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLHandler {

    /**
     * When true, writeXMLfile also prints the generated XML to standard output before writing the
     * file.
     */
    private boolean debug = false;

    public XMLHandler(){}

    public XMLHandler(boolean debug){
        this.debug = debug;
    }

    /**
     * JAXB finds its implementation through the thread's context class loader, which inside
     * Logisim is not the one that loaded this library (and the JAXB runtime it carries).
     */
    private JAXBContext newContext() throws JAXBException {
        Thread thread = Thread.currentThread();
        // Saved so the finally block can restore it even if newInstance throws; otherwise the
        // calling thread would keep this library's loader for the code that runs afterwards.
        ClassLoader context_loader = thread.getContextClassLoader();
        thread.setContextClassLoader(LCDCharacters.class.getClassLoader());
        try {
            return JAXBContext.newInstance(LCDCharacters.class);
        } finally {
            thread.setContextClassLoader(context_loader);
        }
    }

    public LCDCharacters readXMLfile(String file_w_path){
        LCDCharacters chars;
        try{
            // A null path falls back to the same relative file name that writeXMLfile writes, so a
            // null path reads back the last saved map.
            File f = new File((file_w_path != null ? file_w_path : "char_map_jaxb.xml"));
            // A missing file is not treated as an error: the caller gets an empty LCDCharacters
            // and nothing is printed.
            if(!f.exists())
                chars = new LCDCharacters();
            else {
                JAXBContext context = newContext();
                Unmarshaller um = context.createUnmarshaller();
                // no DTDs or external entities while reading
                XMLInputFactory xif = XMLInputFactory.newFactory();
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                // Try-with-resources closes the reader after unmarshalling, whether it succeeds or
                // fails.
                try (FileReader reader = new FileReader(f)) {
                    XMLStreamReader xsr = xif.createXMLStreamReader(reader);
                    chars = (LCDCharacters) um.unmarshal(xsr);
                }
            }
        } catch (JAXBException | IOException | XMLStreamException e) {
            // On a parse, binding or I/O failure the caller still receives a usable empty object;
            // the stack trace is the only sign of the failure.
            chars = new LCDCharacters();
            e.printStackTrace();
        }
        return chars;
    }

    public void writeXMLfile(LCDCharacters chars){
        Writer w = null;
        try {
            JAXBContext context = newContext();

            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            if(debug) {
                m.marshal(chars, System.out);   //this line is just to output the generated xml to console
            }

            // The file name is fixed and does not depend on any path passed to readXMLfile;
            // FileWriter replaces any existing content. In debug mode the console copy has already
            // been printed even if opening this file fails.
            w = new FileWriter("char_map_jaxb.xml");
            m.marshal(chars, w);

        } catch (IOException | JAXBException ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the file on both paths; a failure while closing is
            // deliberately ignored.
            try{
                if (w!=null)
                    w.close();
            } catch(Exception ex){}
        }
    }

}
