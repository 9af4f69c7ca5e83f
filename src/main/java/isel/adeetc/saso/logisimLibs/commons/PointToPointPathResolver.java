package isel.adeetc.saso.logisimLibs.commons;

import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.WireXMLComponent;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PointToPointPathResolver  {
	
	/**
	 * Route from the entry's key to its value: horizontal to a column of the grid half way,
	 * vertical to the end's line, horizontal to the end.
	 * While the route would touch a placed wire (an end of one lying on the other, where Logisim
	 * joins them), its column moves aside by the pace, on both sides of the middle in turn.
	 */
	public Point[] getPath(Map.Entry<Point, Point> p_ini_p_fim, 
			Iterator<AbstractXMLComponent> placed_components, int nr_points_increment_pace) {
		Point ini = p_ini_p_fim.getKey(), fim = p_ini_p_fim.getValue();
		LinkedList<Line2D> placed_wires = new LinkedList<Line2D>();
		while (placed_components.hasNext()) {
			AbstractXMLComponent component = placed_components.next();
			if (component instanceof WireXMLComponent) {
				String[] ends = component.getComponentParams();
				placed_wires.add(new Line2D.Double(component.getTopLeftPoint(),
						new Point(Integer.parseInt(ends[2]), Integer.parseInt(ends[3]))));
			}
		}
		int middle_x = (ini.x + fim.x) / 2 / nr_points_increment_pace * nr_points_increment_pace;
		Point[] path = route(ini, fim, middle_x);
		for (int k = 1; touches(path, placed_wires) && k * nr_points_increment_pace <= Math.abs(fim.x - ini.x); k++) {
			Point[] aside = route(ini, fim, middle_x + (k % 2 == 1 ? (k + 1) / 2 : -k / 2) * nr_points_increment_pace);
			if (!touches(aside, placed_wires))
				path = aside;
		}
		return path;
	}
	
	private Point[] route(Point ini, Point fim, int column_x) {
		LinkedList<Point> path = new LinkedList<Point>();
		for (Point p : new Point[] {ini, new Point(column_x, ini.y), new Point(column_x, fim.y), fim})
			if (path.isEmpty() || !path.getLast().equals(p))
				path.add(p);
		return path.toArray(new Point[path.size()]);
	}
	
	private boolean touches(Point[] path, LinkedList<Line2D> placed_wires) {
		for (int i = 1; i < path.length; i++) {
			Line2D segment = new Line2D.Double(path[i - 1], path[i]);
			for (Line2D wire : placed_wires)
				if (wire.ptSegDist(segment.getP1()) == 0 || wire.ptSegDist(segment.getP2()) == 0
						|| segment.ptSegDist(wire.getP1()) == 0 || segment.ptSegDist(wire.getP2()) == 0)
					return true;
		}
		return false;
	}
	
}
