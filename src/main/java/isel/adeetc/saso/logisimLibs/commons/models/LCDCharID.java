/*
 * Key for an LCD character made of identifier, width and height, mapped to XML attributes by JAXB.
 * equals and hashCode both use all three fields, so one identifier at two sizes gives two distinct
 * keys. The fields are public and mutable, so a key changed after going into a hash table is no
 * longer found there.
 */
package isel.adeetc.saso.logisimLibs.commons.models;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(namespace = "char_properties")
public class LCDCharID {

    // char id
    @XmlAttribute(name = "id")
    public int identifier;

    // char width
    @XmlAttribute(name = "width")
    public int width;

    // char height
    @XmlAttribute(name = "height")
    public int height;

    // we need an default no-arg constructor for JAXB...
    public LCDCharID() {}

    public LCDCharID(int identifier, int width, int height) {
        this.identifier = identifier;
        this.width = width;
        this.height = height;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("id=");
        sb.append(this.identifier).append(", ");
        sb.append("w=").append(this.width).append(", ");
        sb.append("h=").append(this.height);
        return sb.toString();
    }

    public boolean equals(Object other_obj){
        // Null and non-LCDCharID arguments fail instanceof and return false.
        if(other_obj instanceof LCDCharID){
            LCDCharID other_id = (LCDCharID) other_obj;
            if(other_id.identifier == this.identifier &&
                    other_id.width == this.width &&
                    other_id.height == this.height)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal keys land in the same bucket.
        return Objects.hash(identifier, width, height);
    }
}
