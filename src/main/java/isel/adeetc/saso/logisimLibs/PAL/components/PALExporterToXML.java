/*
 * Builds a circuit XML file from a PAL module. It copies a header template, then lays out one
 * input pin for each qualifying variable, with the gates, output pins and flip-flops of its
 * expression in columns to the right. Each recorded start/end point pair is turned into wire
 * segments through the path resolver. Every piece is written, and then a footer template is
 * copied. Placement is a mutual recursion between switch_between_var_expression_types and
 * place_input_variables that moves a shared cursor and per-kind counters, and writePALtoXML closes
 * all three streams at its end.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import isel.adeetc.saso.logisimLibs.PAL.components.expressions.PAL750cExpressionType;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cVariableType;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.AbstractXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.AndXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.FlipFlopXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.InputVarXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.NotXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.OrXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.OutputVarXMLComponent;
import isel.adeetc.saso.logisimLibs.PAL.xml.components.WireXMLComponent;
import isel.adeetc.saso.logisimLibs.commons.PointToPointPathResolver;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public class PALExporterToXML {
	private IPALmodule module;
	private PointToPointPathResolver path_resolver;
	private BufferedWriter destination_file_writer;
	private BufferedReader start_file_reader, end_file_reader;
	/**
	 * Shared chunk buffer for copying both templates; each copy writes only the count just read,
	 * so a short last chunk is not padded.
	 */
	private char data_buffer[] = new char[2048];
	/**
	 * Input pins sit in the column at X 150, and each nesting level moves 500 further right, so a
	 * gate lands at 650 and its operands at 1150.
	 */
	private final int vertical_margin = 40, horizontal_margin = 150,
			horizontal_component_spacing = 500;
	
	/**
	 * Start and end point of each wire still to be routed, filled during placement and consumed by
	 * write_wires.
	 */
	private LinkedList <Map.Entry<Point,Point>> ponto_inicio_ponto_fim = new LinkedList<Map.Entry<Point,Point>>();
	
	/**
	 * Every piece to write, in placement order; routed wires are appended after the gates and
	 * pins.
	 */
	private LinkedList <AbstractXMLComponent> peca_colocada = new LinkedList<AbstractXMLComponent>();
	
	/**
	 * Indices 0 to 5 follow the listed order; each count sets the row of the next piece of its
	 * kind, so each kind stacks downward independently of the others.
	 */
	private int[] piece_counts = new int[6];// 1- input pins; 2- output pins; 3- AND gates; 4- OR gates; 5-NOT gates; 6- Flip Flops
	/**
	 * Cursor of the last placed piece: X is raised at each nesting level and lowered again on
	 * return, while Y is set only by input pins.
	 */
	private int current_piece_YY_pos = vertical_margin,
			current_piece_XX_pos = horizontal_margin;
				
	
	/**
	 * Templates are read from virtual_lab/pal_xml under the working directory. A failure only
	 * prints the trace and leaves that stream null, so writePALtoXML later throws, catches the
	 * exception and returns false.
	 */
	public PALExporterToXML(String full_xml_file_path, IPALmodule module, PointToPointPathResolver ptp_resolver){
		this.module = module;
		this.path_resolver = ptp_resolver;
		
		try{
			File destination_file = new File(full_xml_file_path);
			destination_file_writer = new BufferedWriter(new FileWriter(destination_file));
			
			start_file_reader = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/virtual_lab/pal_xml/start.xml" ));
			end_file_reader = new BufferedReader(new FileReader(System.getProperty("user.dir") + "/virtual_lab/pal_xml/end.xml" ));
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	/**
	 * writes the PAL to the XML destination file.
	 * @return - true if the file was sucessfully written,
	 * 			false otherwise
	 */
	public boolean writePALtoXML(){
		// Stays true unless a close fails; an exception in the steps above returns false instead,
		// after the finally block has still closed the streams.
		boolean closed = true;
		try{
			placeIntroduction();
		
			// Pieces and wire endpoints must exist before wires are routed, and the wires join the
			// same list so place_all_components writes them along with the pieces.
			writePALtoXML_private();
			
			
			write_wires();
			place_all_components(peca_colocada);
			
			placeConclusion();
			System.out.println("ponto de inicio e fim de cada fio:");
			for (Map.Entry<Point, Point> p_pair: ponto_inicio_ponto_fim )
				System.out.println("p_i = " + p_pair.getKey() + " + p_f = " + p_pair.getValue());
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally{
			// Each stream is closed in its own try, so one failing close does not skip the others.
			try{
				if (destination_file_writer != null) destination_file_writer.close();
			}catch (IOException ioe){closed = false;}

		
			try{
				if (start_file_reader != null) start_file_reader.close();
			}catch (IOException ioe){closed = false;}

		
			try{
				if (end_file_reader != null) end_file_reader.close();
			}catch (IOException ioe){closed = false;}
		}	
		return closed;
	}
	
	/**
	 * resolves a path for each start/end point pair and adds
	 * its segments as wire components
	 */
	private void write_wires() { 
		// Without a resolver no wires are written and the recorded pairs go unused.
		if (this.path_resolver != null){
			Point [] points_to_write;
		
			for (Map.Entry<Point, Point> p_ini_p_fim : this.ponto_inicio_ponto_fim){
				// A fresh iterator is taken for each pair, so it also walks the wires added for
				// earlier pairs; a path of n points yields n-1 segments, and a path of 0 or 1
				// points adds none.
				points_to_write = path_resolver.getPath(p_ini_p_fim, peca_colocada.iterator(), 10);
				for (int i = 1; i < points_to_write.length; i++)
					peca_colocada.add(new WireXMLComponent(points_to_write[i-1], points_to_write[i]));
			}
		}
	}
	
	private void placeIntroduction() throws IOException{
		int data_length = start_file_reader.read(data_buffer);
		while (data_length != (-1)){			
			destination_file_writer.write(data_buffer, 0, data_length);

			data_length = start_file_reader.read(data_buffer);
		}
		// The newline keeps the first component off the template's last line.
		destination_file_writer.write("\n");
	}
	
	private void placeConclusion() throws IOException {
		destination_file_writer.write("\n");

		int data_length = end_file_reader.read(data_buffer);
		while (data_length != (-1)) { 
			destination_file_writer.write(data_buffer, 0, data_length);

			data_length = end_file_reader.read(data_buffer);
		}
	}
	
	/**
	 * chooses which variables are to be placed and a printout is added also
	 * 
	 * @throws IOException 
	 */
	private void writePALtoXML_private() throws IOException{
		// Only the piece list is cleared; the counters and wire pairs keep their values.
		peca_colocada.clear();//olha - limpar o que estava acumulado
		
		for (IPALvariable var: module.getVariables().values())
			if (var.getPinNr() > 0 && var.getPinNr() < 12 || var.getPinNr() == 13) {//so e necessario verificar as variaveis ligadas a pinos
				current_piece_YY_pos =vertical_margin + piece_counts[0] * 40;
				peca_colocada.add(new InputVarXMLComponent(var.getOutputVariable(), new Point (current_piece_XX_pos, current_piece_YY_pos)));
				
				piece_counts[0]++;
	
				System.out.println(var);
				// Lays out this variable's expression to the right of its pin; Y stays at this pin
				// for the whole recursion.
				switch_between_var_expression_types(var);
			}
		
	}
	
	private void switch_between_var_expression_types(IPALvariable var) {
		//varivel para apontar para a ultima peça colocada:
		Point old_point;
		// A variable without an expression gets no gate and no wire.
		if (var == null || var.getInputExpression() == null)// olha // caso nao haja expressao introduzida e nao dê um excecao 
			return;

		// The wire starts at the cursor before it moves one column right; the subtraction at the
		// end restores X so sibling pieces share a column.
		old_point = new Point(current_piece_XX_pos, current_piece_YY_pos);
		current_piece_XX_pos += horizontal_component_spacing ;
		switch (var.getInputExpression().getType()) {
		case AND:
			// AND rows are 20 apart and the operand count is passed along with the position; the
			// first AND sits at Y 40, the second at 60.
			peca_colocada.add(new AndXMLComponent(new Point (current_piece_XX_pos,vertical_margin + piece_counts[2] * 20), var.getInputExpression().getInputVars().size()));
			this.ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos, vertical_margin + piece_counts[2] * 20)));
			
			piece_counts[2]++;
			place_input_variables(var.getInputExpression().getInputVars());
			break;
		case OR:
			peca_colocada.add(new OrXMLComponent(new Point(current_piece_XX_pos, vertical_margin + piece_counts[3] * 30),
					var.getInputExpression().getInputVars().size()));
			this.ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos, vertical_margin + piece_counts[3] * 30)));

			piece_counts[3]++;
			place_input_variables(var.getInputExpression().getInputVars());
			break;
		case NOT:
			peca_colocada.add(new NotXMLComponent(new Point(current_piece_XX_pos, vertical_margin + piece_counts[4] * 30)));
			// the gate's location is its output: its input is 30 to the west
			this.ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos - 30, vertical_margin + piece_counts[4] * 30)));

			piece_counts[4]++;
			place_input_variables(var.getInputExpression().getInputVars());
			break;
		// Any other expression type is drawn as an output pin on the next output row, with no
		// operands placed.
		default:
			peca_colocada.add(new OutputVarXMLComponent(var.getOutputVariable(), new Point(current_piece_XX_pos, vertical_margin + piece_counts[1] * 20)));
			this.ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos, vertical_margin + piece_counts[1] * 20)));

			piece_counts[1]++;
			break;
		}
		current_piece_XX_pos -= horizontal_component_spacing;
	}
	
	private void place_input_variables(Collection<String> variables) {
		//varivel para apontar para a ultima peça colocada:
		Point old_point;
		if (variables == null)
			return;
				
		// Operands go one column further right than their gate, for example 1150 for a gate at
		// 650, and every wire here starts at this same cursor point.
		old_point = new Point(current_piece_XX_pos, current_piece_YY_pos);
		current_piece_XX_pos += horizontal_component_spacing;
		
		for (String var_name: variables){
			// Unknown names are skipped without a piece or wire.
			IPALvariable var = module.getVariableWithName(var_name);
			if (var == null)
				continue;

			// Pins 14 to 23 become output pins and end the descent there.
			if (var.getPinNr() > 13 && var.getPinNr() < 24){// com ligação
				peca_colocada.add(new OutputVarXMLComponent(var.getOutputVariable(), new Point(current_piece_XX_pos, vertical_margin + piece_counts[1] * 20)));
				this.ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos, vertical_margin + piece_counts[1] * 20)));
				
				piece_counts[1]++;
				continue;
			}
				
			switch (var.getType()){// tipos de var: NORMAL: r necessario inserir um pino de output
			// NORMAL variables also stop here; only FLIP_FLOP and other types fall through to the
			// recursion below.
			case NORMAL:
				peca_colocada.add(new OutputVarXMLComponent(var.getOutputVariable(), new Point(current_piece_XX_pos, vertical_margin + piece_counts[1] * 20)));
				this.ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos, vertical_margin + piece_counts[1] * 20)));
						
				piece_counts[1]++;//sem mais complicações
				continue;
			case FLIP_FLOP:
				peca_colocada.add(new FlipFlopXMLComponent(new Point(current_piece_XX_pos, vertical_margin + piece_counts[5] * 20)));
				ponto_inicio_ponto_fim.add(new AbstractMap.SimpleEntry<Point,Point>(old_point, new Point(current_piece_XX_pos, vertical_margin + piece_counts[5] * 20)));
				
				piece_counts[5]++;
				break;
			default:
			}
			
			// Mutual recursion: the operand's own expression is laid out a further column to the
			// right.
			switch_between_var_expression_types(var);
		}
		current_piece_XX_pos -= horizontal_component_spacing;
	}


	/**
	 * Writes in list order, so gates and pins come before the routed wires; the flush pushes them
	 * out before the footer is appended.
	 */
	private void place_all_components (Collection<AbstractXMLComponent>	components_for_this_var ) throws IOException {
		for (AbstractXMLComponent abs_comp : components_for_this_var)
				abs_comp.writeComponent(destination_file_writer);
		
		destination_file_writer.flush();
	}
}
