package isel.adeetc.saso.logisimLibs.commons;

import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;

import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PointToPointPathResolver  {
	
	/**
	 * Route from the entry's key to its value: horizontal to a column of the grid half way,
	 * vertical to the end's line, horizontal to the end.
	 */
	public Point[] getPath(Map.Entry<Point, Point> p_ini_p_fim, 
			Iterator<AbstractXMLComponent> placed_components, int nr_points_increment_pace) {
		Point ini = p_ini_p_fim.getKey(), fim = p_ini_p_fim.getValue();
		int middle_x = (ini.x + fim.x) / 2 / nr_points_increment_pace * nr_points_increment_pace;
		LinkedList<Point> path = new LinkedList<Point>();
		for (Point p : new Point[] {ini, new Point(middle_x, ini.y), new Point(middle_x, fim.y), fim})
			if (path.isEmpty() || !path.getLast().equals(p))
				path.add(p);
		return path.toArray(new Point[path.size()]);
	}
	
}
