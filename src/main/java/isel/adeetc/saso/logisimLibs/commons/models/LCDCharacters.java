/*
 * Stores LCD characters in a Hashtable keyed by their LCDCharID, so a character is found, replaced
 * or removed by identifier, width and height together. The int overloads build a fresh key that
 * matches stored ones through LCDCharID equality. Listing copies the values and sorts the copy by
 * identifier alone.
 */
package isel.adeetc.saso.logisimLibs.commons.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(namespace = "namespace.of.characters")
public class LCDCharacters {

    @XmlElementWrapper(name = "character_table")
    private Hashtable<LCDCharID, LCDChar> characters = new Hashtable<>();

    public LCDChar addChar(int id, int width, int height, long[] data) {
        return addChar(new LCDChar(id, width, height, data));
    }

    public LCDChar addChar(LCDChar c){
        // Returns the character stored earlier under an equal id, or null; a duplicate id replaces
        // that entry. A null c.id makes Hashtable.put throw.
        return characters.put(c.id, c);
    }

    public boolean containsCharWithId(LCDCharID id){
        return characters.containsKey(id);
    }

    public boolean containsCharWithId(int identifier, int width, int height){
        return characters.containsKey(new LCDCharID(identifier, width, height));
    }

    public LCDChar getChar(LCDCharID id) {
        return characters.get(id);
    }

    public LCDChar getChar(int identifier, int width, int height) {
        return characters.get(new LCDCharID(identifier, width, height));
    }

    public LCDChar removeChar(LCDCharID id) {
        return characters.remove(id);
    }

    public LCDChar removeChar(int identifier, int width, int height){
        return characters.remove(new LCDCharID(identifier, width, height));
    }

    public Collection<LCDChar> getCharsOrderedById() {
        ArrayList<LCDChar> char_list = new ArrayList<>(characters.values());

        Collections.sort(char_list, new Comparator<LCDChar>() {
            @Override
            public int compare(LCDChar c1, LCDChar c2)
            {
                // Ascending by identifier, e.g. 65 before 66; characters sharing an identifier at
                // different sizes follow no fixed order.
                return c1.getIdentifier() - c2.getIdentifier();
            }
        });

        return char_list;
    }

    public String toString(){
        return Arrays.toString(this.getCharsOrderedById().toArray());
    }

}
