/*
 * Holds one LCD character as an LCDCharID (identifier, width, height) plus one long per row of
 * pixel data, mapped to XML by JAXB. The getters are XmlTransient, so only the id element and the
 * data attribute are bound, and the dimension getters and setters read and write the shared id
 * object.
 */
package isel.adeetc.saso.logisimLibs.commons.models;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class LCDChar {

    // LCDCharID
    @XmlElement(name = "char_properties")
    public LCDCharID id;

    // binary data to display into the LCDMatrix
    @XmlAttribute(name = "data")
    private long[] data;

    /**
     * Leaves id null, so the id-based getters and setters throw NullPointerException until id is
     * set.
     */
    public LCDChar(){}

    public LCDChar(int id, int width, int height) {
        this.id = new LCDCharID(id, width, height);
        // One zeroed long per row, so height 8 gives eight blank rows.
        this.data = new long[height];
    }

    public LCDChar(int id, int width, int height, long[] data) {
        this.id = new LCDCharID(id, width, height);
        // Keeps the caller's array itself, so later changes to it show up here.
        this.data = data;
    }

    @XmlTransient
    public int getIdentifier() { return id.identifier; }

    public void setIdentifier(int identifier) {
        this.id.identifier = identifier;
    }

    @XmlTransient
    public int getWidth() {
        return id.width;
    }

    public void setWidth(int width) {
        this.id.width = width;
    }

    @XmlTransient
    public int getHeight() {
        return id.height;
    }

    public void setHeight(int height) {
        this.id.height = height;
    }

    @XmlTransient
    public long[] getData() { return data; }

    public void setData(long[] data) {
        this.data = data;
    }

    public String toString(){
        // Example: id 65, width 5, two blank rows prints char {id=65, w=5, h=2} with data=([0,
        // 0]).
        StringBuilder sb = new StringBuilder("char {");
        sb.append(this.id.toString());
        sb.append("} with data=");
        sb.append("(");
        sb.append(Arrays.toString(data));
        sb.append(")");
        return sb.toString();
    }

}
