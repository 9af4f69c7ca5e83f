package isel.adeetc.saso.logisimLibs.commons;

import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;

import java.awt.Point;
import java.util.Iterator;
import java.util.Map;

public class PointToPointPathResolver  {
	
	public Point[] getPath(Map.Entry<Point, Point> p_ini_p_fim, 
			Iterator<AbstractXMLComponent> placed_components, int nr_points_increment_pace) {
		return null;
	}
	
}
