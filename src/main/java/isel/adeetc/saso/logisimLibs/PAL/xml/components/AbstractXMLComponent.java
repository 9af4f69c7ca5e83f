package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AbstractComponentXmlResolver;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.io.Writer;

/**
 *
 * Class that represents a given component and may resolve it to xml format
 * The destiny is a live writer or a file writer, for example
 * 
 * @param resolver - the resolver that will resolve a given component
 * @param destiny - the writer where the xml will go
 * 
 */
public abstract class AbstractXMLComponent {
		
	/*
	 * Field that stores a resolver
	 */
	private AbstractComponentXmlResolver resolver;

	public AbstractComponentXmlResolver getResolver() {
		return resolver;
	}

	public void setResolver(AbstractComponentXmlResolver resolver) {
		this.resolver = resolver;
	}

	/*
	 * Field that stores the top left point of the component
	 */
	private Point top_left_point;
	
	//field that stores the dimension of the given component
	private Dimension component_dimension;

	public Point getTopLeftPoint() {
		return top_left_point;
	}

	public void setTopLeftPoint(Point top_left_point) {
		this.top_left_point = top_left_point;
	}

	public Dimension getComponentDimension() {
		return component_dimension;
	}

	public void setComponentDimension(Dimension component_dimension) {
		this.component_dimension = component_dimension;
	}
	
	/*
	 * Field that stores the destination of the xml
	 */
	private Writer destiny = null;

	public Writer getDestiny() {
		return destiny;
	}

	public void setDestiny(Writer destiny) {
		this.destiny = destiny;
	}
	
	public AbstractXMLComponent(Point top_left_point, Dimension component_dimension, AbstractComponentXmlResolver resolver, Writer destiny) {
		this.top_left_point = top_left_point;
		this.component_dimension = component_dimension;
		this.resolver = resolver;
		this.destiny = destiny;
	}

	/*
	 * Method to return the required params to write a given component on logisim software
	 */
	public abstract String[] getComponentParams();

	/*
	 * Method to write to destiny a given xml component. If no destiny was given, other destiny should be passed
	 */
	public Dimension writeComponent(Writer other_destiny) throws IOException {
		this.resolver.resolve(this.getComponentParams(), this.destiny != null ? this.destiny : other_destiny);
		return this.component_dimension;
	}
}
