package isel.adeetc.saso.logisimLibs.PAL.components;

import isel.adeetc.saso.logisimLibs.PAL.components.expressions.AndPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotNotPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.OrPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.AbstractPAL750cVariable;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cFlipFlopVariableTypeD;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cFlipFlopVariableTypeT;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cNormalVariable;
import isel.adeetc.saso.logisimLibs.PALlexer;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PAL750cModule implements IPALmodule
{
	/**
	 * Indicates whether the DOC file was parsed and the module can be simulated
	 */
	private boolean ok_to_simulate = false;

	/**
	 * Memory to save the PAL state
	 */
	private Map<Integer, PALexpressionOutput> shadow_var;
	
	/**
	 * Map to store the module variables
	 */
	private Map<String, IPALvariable> variables;
	
	/**
	 * Map to store the input variables of the module
	 */
	private Map<String, IPALvariable> in_variables;
	
	/**
	 * Map to store the output variables of the module
	 */
	private Map<String, IPALvariable> out_variables;
	
	/**
	 * Map to store the flip flops of the module
	 */
	private Map<String, PAL750cFlipFlopVariableTypeD> flip_flops;
	
	/**
	 * Map where each variable/flip flop is associated to its pin number
	 */
	private Map<Integer, IPALvariable> pin_nr_variable;
	
	/**
	 * Creates the maps used by the module
	 */
	private void createMaps()
	{
		shadow_var = new HashMap<Integer, PALexpressionOutput>();
		variables = new HashMap<String, IPALvariable>();
		in_variables = new HashMap<String, IPALvariable>();
		out_variables = new HashMap<String, IPALvariable>();
		flip_flops = new HashMap<String, PAL750cFlipFlopVariableTypeD>();
		pin_nr_variable = new HashMap<Integer, IPALvariable>();
	}
	
	/**
	 * Module constructor. Creates the maps to store the variables and flip flops.
	 */
	public PAL750cModule()
	{
		createMaps();
	}
		
	/**
	 * Module constructor. Creates the maps to store the variables and flip flops. 
	 * Reads DOC file and initializes the flip flops.
	 * @param file - file name that contains the variables that will be used in the module.
	 */
	public PAL750cModule(String file)
	{
		// If the file cannot be read or parsed, ok_to_simulate stays false and updateModule below
		// does nothing. Flip-flops still start at FALSE.
		createMaps();
		readInputFromDOCfile(file);
		
		for (String var_name : this.flip_flops.keySet()) 
		{
			this.flip_flops.get(var_name).setOutput(PALexpressionOutput.FALSE);
		}
		
		updateModule();
	}

	/**
	 * Reads the DOC file and parses its variables and flip flops.
	 * @param file - name of the DOC file
	 */
	public void readInputFromDOCfile(String file) 
	{
		File doc_file = new File(file);
		InputStreamReader reader = null;
		PALlexer lexer = null;
		
		if(!doc_file.exists() || !doc_file.canRead())
		{
			ok_to_simulate = false;
			return;
		}
		
		try 
		{	
			// When the stream cannot be opened, the lexer stays null and parseLexerOutput returns
			// false.
			reader = new InputStreamReader(new FileInputStream(doc_file), "US-ASCII");
			lexer = new PALlexer (reader);
			
		} 
		catch (FileNotFoundException | UnsupportedEncodingException e) 
		{
			ok_to_simulate = false;
		}
		
		this.ok_to_simulate = parseLexerOutput(lexer);
		
		try 
		{
			if(reader != null)
				reader.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * Parses the DOC file, saves the variables and creates the flip flops
	 * @param lexer - lexer with information about the DOC file
	 * @return boolean indicating if it was possible to parse the DOC file or not.
	 */
	private boolean parseLexerOutput(PALlexer lexer)
	{
		if(lexer == null)
		{
			System.out.println("Lexer is null !!");
			return false;
		}
		
		int token;
		// Every map, including the shadow state, is recreated here, so parsing a second file
		// discards everything read from the first.
		createMaps();
		token = PALlexer.YYEOF;
		
		try 
		{
			/*
			 * Get all the variables expressions from the DOC file
			 */
			while (((token = lexer.yylex()) != PALlexer.YYEOF) && (token < PALlexer.SYMBOL)) 
			{			
				saveVariableFromInputString(token, lexer.yytext());
			}
			
			/*
			 * If something goes wrong, i.e., we reached the end of file before finishing reading symbol table
			 */
			if (token == PALlexer.YYEOF)
				throw new EOFException("DOC file input ended before reading the Symbol Table");
			
			/*
			 * Get the pins to all the variables
			 */
			do
			{
				// The do-while processes the text of the token that stopped the previous loop
				// before reading the next one; a plain while loop would skip the first pin line.
				this.setPinInVariable(lexer.yytext());
			} while((token = lexer.yylex()) != PALlexer.YYEOF);
			
			// A name that has both a normal entry and a flip-flop entry becomes a flip-flop. The
			// flip-flop takes the normal entry's expression and pin, and the pin map is repointed
			// to it. Removal is deferred to a second loop because removing from variables while
			// iterating its key set would throw ConcurrentModificationException.
			LinkedList<String> to_remove = new LinkedList<>();
			for (String var_name : this.variables.keySet()) 
			{
				if(this.flip_flops.containsKey(var_name))
				{
					this.flip_flops.get(var_name).setInputExpression(this.variables.get(var_name).getInputExpression());
					
					int pin = this.variables.get(var_name).getPinNr();
					this.flip_flops.get(var_name).setPinNr(pin);
					
					to_remove.add(var_name);
					
					this.pin_nr_variable.remove(pin);
					this.pin_nr_variable.put(pin, this.flip_flops.get(var_name));
				}
			}
			
			for (String var_name : to_remove) 
			{
				this.variables.remove(var_name);
			}
			
			// Only names left in variables are classified. Flip-flops are in neither in_variables
			// nor out_variables.
			for (String var_name : this.variables.keySet()) 
			{
				// an input marked "!" has an expression, its inverter, but stays an input
				if(this.variables.get(var_name).getInputExpression() != null
						&& !((AbstractPAL750cVariable) this.variables.get(var_name)).isManualOutput())
					this.out_variables.put(var_name, this.variables.get(var_name));
				else
					this.in_variables.put(var_name, this.variables.get(var_name));
			}
			
		} catch (IOException e1) 
		{
			e1.printStackTrace();
			return false;
		}
		
		return true;
	}	
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveVariableFromInputString(int, java.lang.String)
	 */
	@Override
	public void saveVariableFromInputString(int token, String input) throws IOException
	{
		String var_and_expression[];
		
		if (input.isEmpty())
			throw new IOException("Input string is empty, with token = " + token);
		
		/*the symbols "\r\t\n " are replaced by an empty string.*/
		var_and_expression = input.replaceAll("(\\r|\\n|\\t| )+", "").split("=>");
		
		// Token values above 1 mark flip-flop entries, whose left side carries a ".type" suffix.
		// Whitespace is removed first, so "q . d => a & b" splits into "q.d" and "a&b".
		if(token > 1)
		{
			saveFlipFlopVar(var_and_expression[0], var_and_expression[1]);
		}
		else
		{
			saveVar(var_and_expression[0], var_and_expression[1]);		
		}		
		
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveVar(java.lang.String, java.lang.String)
	 */
	@Override
	public void saveVar(String variable, String expression)  throws IOException
	{
		if(this.variables.containsKey(variable))
			throw new IOException("Variable " + variable + " is already present.");
		
		PAL750cNormalVariable var = new PAL750cNormalVariable(this, variable, expression);
		this.variables.put(variable, var);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveFlipFlopVar(java.lang.String, java.lang.String)
	 */
	@Override
	public void saveFlipFlopVar(String variable_with_type, String expression)
	{
		PAL750cFlipFlopVariableTypeD new_ff_var;
		
		// The name and type are split at the last dot, so "q.d" gives name "q" and type "d".
		String var_name = variable_with_type.substring(0, variable_with_type.lastIndexOf("."));
		String var_type = variable_with_type.substring(variable_with_type.lastIndexOf(".") + 1);
		
		PAL750cFlipFlopVariableTypeD ff_var = this.flip_flops.get(var_name);
		
		/*
		 * A "t" entry for an already known flip flop replaces it by a
		 * new T flip flop, which keeps the entries read before
		 */
		if((var_type.equals("t")) && ff_var != null)
		{
			ff_var = new PAL750cFlipFlopVariableTypeT(this, var_name, ff_var);
			this.flip_flops.put(var_name, ff_var);
		}
		
		/*
		 * The variable is not yet on the flip flops map
		 */
		if(ff_var == null)
		{
			// An "oe" entry reaches a normal variable only if that variable's own entry came
			// earlier in the file. An "oe" with a nonzero expression for an unknown name falls
			// through and creates a D flip-flop.
			if(var_type.equals("oe")) /*Checks if the variable is actually a NormalVariable type*/
			{
				/*
				 * A normal variable only gets its output enable expression
				 */
				if (this.variables.containsKey(var_name))
				{
					IPALvariable normal_variable = this.variables.get(var_name);
					normal_variable.setOutputEnable(this.expressionResolver(expression));
					return;//there is no need to continue.
				}
				else if(expression.equals("0"))
				{
					return; //an OE of 0 for an unknown variable is ignored.
				}
			}
		
			if(var_type.equals("t"))
			{
				new_ff_var = new PAL750cFlipFlopVariableTypeT(this, var_name);
			}
			else
			{
				new_ff_var = new PAL750cFlipFlopVariableTypeD(this, var_name);
			}					
		}
		else
			new_ff_var = ff_var;
		
		try 
		{
			// If the expression is rejected, the error is printed and a newly created flip-flop is
			// not stored.
			new_ff_var.addExpression(var_type, expression);
		} catch (IOException e) 
		{
			System.err.println(e.getMessage());
			return;
		}
		
		this.flip_flops.put(var_name, new_ff_var);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariableWithName(java.lang.String)
	 */
	@Override
	public IPALvariable getVariableWithName(String var_name) 
	{
		return this.variables.get(var_name);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#setPinInVariable(java.lang.String)
	 */
	@Override
	public void setPinInVariable(String input) throws NullPointerException, IOException 
	{
		String token[];
		IPALvariable var; 
		PAL750cFlipFlopVariableTypeD ff_var;
		String var_name;
		boolean negative_var;
		int pin_nr;
		
		negative_var = false;
		pin_nr = -1;
		/*The next expression removes all possible trash (\t etc) in the input strings (substitutes all the whitespaces sequences by a single one)*/
		token = input.trim().replaceAll("(\\r|\\n|\\t| )+", " ").split(" ");
		
		var_name = token[0];
		ff_var = null;
		
		if(var_name.equals("!"))
		{	
			var_name = token[1];
			negative_var = true;
		}
		
		// A name present in both maps is treated as the normal variable.
		var = this.variables.get(var_name);		
		
		if(var == null)
			ff_var = this.flip_flops.get(var_name);
		
		if(negative_var)
		{
			if (token[2].matches("[0-9]+"))
			{
				pin_nr = Integer.parseInt(token[2]);
			}
			else
			{	
				if(token[2].equalsIgnoreCase("d"))
				{
					// The pin number follows the D
					pin_nr = Integer.parseInt(token[3]);
				}
				else	
					return;
			}
			
		}
		else
		{
			if (token[1].matches("[0-9]+"))
			{
				pin_nr = Integer.parseInt(token[1]);
			}
			else
			{	
				if(token[1].equalsIgnoreCase("d"))
				{
					// The pin number follows the D
					pin_nr = Integer.parseInt(token[2]);
				}
				else	
					return;
			}
		
		}
		
		// An unknown name becomes a normal variable with no expression, which is an input. This
		// happens only after a pin was parsed, so ignored lines create nothing.
		if(var == null && ff_var == null)
		{
			this.saveVar(var_name, null);
			var = this.variables.get(var_name);
		}
		
		if(var == null)
		{
			ff_var.setPinNr(pin_nr);
			if(negative_var)
			{
				// Negation wraps whatever expression the entry already has, so it must run after
				// the expression entries were read.
				ff_var.setInputExpression(new NotPAL750cExpression(ff_var.getInputExpression(), this));
			}					
			this.flip_flops.put(var_name, ff_var);
			this.pin_nr_variable.put(pin_nr, ff_var);
		}
		else
		{
			var.setPinNr(pin_nr);
			
			if(negative_var)
			{
				var.setInputExpression(new NotPAL750cExpression(var.getInputExpression(), this));
			}
				
			this.variables.put(var_name, var);
			// A later line with the same pin number replaces the earlier entry for that pin.
			this.pin_nr_variable.put(pin_nr, var);
		}			
		
	}
		
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#setValue(int, isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput)
	 */
	@Override
	public void setValue(int pin_number, PALexpressionOutput value)  throws IllegalArgumentException 
	{
		// Pins of 0 or below are rejected. Valid pins with no entry are silently ignored.
		if (pin_number <= 0)
		{
			throw new IllegalArgumentException("Invalid pin number.");
		}
		
		if (this.pin_nr_variable.containsKey(pin_number))
		{
			IPALvariable var = this.pin_nr_variable.get(pin_number);
			var.setOutput(value);
		}
	}

	/**
	 * An unmapped pin yields null here. No null values are stored in these maps, so such a pin
	 * reports false. Flip-flops always count as outputs.
	 */
	@Override
	public boolean isOutput(int pin_nr) 
	{
		IPALvariable var = this.pin_nr_variable.get(pin_nr);
		
		if(this.out_variables.containsValue(var) || this.flip_flops.containsValue(var))
			return true;
		
		return false;
	}

	@Override
	public void updateModule() 
	{		
		// All internal updates run before any output update. Merging the two loops would let an
		// output changed early in the map's iteration order reach a later flip-flop within the
		// same step.
		if(ok_to_simulate)
		{
			this.updateFlipFlopsInternalVars();
			this.updateFlipFlopsOutputVars();
		}
	}
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#updateFlipFlopsInternalVars()
	 */
	@Override
	public void updateFlipFlopsInternalVars()
	{
		for (PAL750cFlipFlopVariableTypeD ff_var : this.flip_flops.values()) 
		{
			ff_var.updateInternalVariable();
		}
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#updateFlipFlopsOutputVars()
	 */
	@Override
	public void updateFlipFlopsOutputVars()
	{
		for (PAL750cFlipFlopVariableTypeD ff_var : this.flip_flops.values()) 
		{
			ff_var.updateOutputVariable();
		}
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getValue(int)
	 */
	@Override
	public PALexpressionOutput getValue(int pin_number) throws IllegalArgumentException 
	{			
		if (pin_number <= 0)
		{
			throw new IllegalArgumentException("Invalid pin number.");
		}
		
		if (this.pin_nr_variable.containsKey(pin_number))
			return this.pin_nr_variable.get(pin_number).getOutput();
		
		// Unmapped pins give null rather than an exception.
		return null;	
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getValue(java.lang.String)
	 */
	@Override
	public PALexpressionOutput getValue(String output_variable) throws IllegalArgumentException 
	{
		if (output_variable.isEmpty())
		{
			throw new IllegalArgumentException("Empty variables are not allowed.");
		}
		
		// Normal variables are looked up before flip-flops.
		if (this.variables.containsKey(output_variable))
			return this.variables.get(output_variable).getOutput();
		if(this.flip_flops.containsKey(output_variable))
			return this.flip_flops.get(output_variable).getOutput();
		
		return null;
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariablesNames()
	 */
	@Override
	public Iterable<String>  getVariablesNames()
	{
		// null, not an empty collection, is returned when nothing was parsed.
		if(this.variables.isEmpty() && this.flip_flops.isEmpty())
			return null;
		
		Collection<String> var_names = new LinkedList<String>();
		
		for (String string : this.variables.keySet()) 
		{
			var_names.add(string);
		}
		for (String string : this.flip_flops.keySet()) 
		{
			var_names.add(string);
		}
		
		return var_names;
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariables()
	 */
	@Override
	public Map<String, IPALvariable> getVariables() 
	{
		// The live map is returned, so changes made by the caller affect the module.
		return this.variables;
	}
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getFlipFlops()
	 */
	@Override
	public  Map<String, PAL750cFlipFlopVariableTypeD> getFlipFlops()
	{
		return this.flip_flops;
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getPinVariables()
	 */
	@Override
	public Map<Integer, IPALvariable> getPinVariables() 
	{
		return this.pin_nr_variable;
	}
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#expressionResolver(java.lang.String)
	 */
	@Override
	public IPALexpression expressionResolver(String var_expression) 
	{
		IPALexpression resolver_expression;
		
		// The checks run in this order: constants, then "#", then "&", then "!". An expression
		// containing both "#" and "&" is therefore handled as an OR at the top level.
		if(var_expression.equals("0") || var_expression.equals("1"))
			resolver_expression = new NotNotPAL750cExpression(var_expression, this);
		else if(var_expression.contains("#"))
		{
			resolver_expression = new OrPAL750cExpression(var_expression, this);
		}
		else if(var_expression.contains("&"))
		{
			resolver_expression = new AndPAL750cExpression(var_expression, this);
		}
		else if(var_expression.contains("!"))
		{
			// The expression is cut to start at the last "!", so "!!a" becomes "!a".
			var_expression = var_expression.substring(var_expression.lastIndexOf("!"));
			resolver_expression = new NotPAL750cExpression(var_expression, this);
		}
		else
		{
			resolver_expression = new NotNotPAL750cExpression(var_expression, this);
		}
			
		return resolver_expression;
	}

	@Override
	public IPALvariable getVariableInPin(int pin_nr) {
		
		return this.pin_nr_variable.get(pin_nr);
	}

	@Override
	public Map<Integer, PALexpressionOutput> getShadowState() {
		return this.shadow_var;
	}

	@Override
	public void saveShadowState(Map<Integer, PALexpressionOutput> new_shadow_state) {
		// The given map itself is kept, so later changes by the caller change the module's shadow
		// state.
		this.shadow_var = new_shadow_state;
		
	}
	
}
