package esto2.nucleo.ficheros;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lee un archivo TXT de secciones. KEYWORDS y CAMPOS
 * 
 */
public class FicheroTXT_IN_SEC extends FicheroTXT_IN
{

	char		SeparadorCampos		= ',';
	char		Comentario			= ';';
	char		AbreSeccion			= '[';
	char		CierraSeccion		= ']';
	char		AsignacionKeyword	= '=';

	char		DelimitadorCadena	= '\"';

	/**
	 * Names indexed by the value TipoRegistro returns, 0 to 5. Keep the two in the same order.
	 */
	String[]	Tipo_Registro		= { "DESCONOCIDO", "BLANCO", "COMENTARIO", "SECCION", "KEYWORD", "CAMPOS" };

	String		nombreKeyword;

	String[]	Campos;


	public FicheroTXT_IN_SEC(String nombreArchivo) throws IOException
	{
		super(nombreArchivo);
	}

	/**
	 * Configura un fichero TXTSEC,
	 * 
	 * @param separadorCampos
	 *            Caracter actua de separador
	 * @param comentario
	 *            Caracter indica Comentario
	 * @param abreSeccion
	 *            Caracter indica inicio de una Sección.
	 * @param cierraSeccion
	 *            Caracter indica fin de una Sección.
	 * @param AsignacionKeyword
	 *            Caracter indica Asignacion de campos a Una keyword.
	 * @param delimitadorCadena
	 *            Todo lo que se encuentre entre 2 delimitadores no es
	 *            interpretado como campos. Es decir si hay 3 campos "B C"A Puede ser campo al ignorar
	 *            el espacio si los delimitadores se ponen a '"'
	 * @return true o false en exito.
	 * @throws Exception
	 */
	public boolean Configura(
					char separadorCampos,
					char comentario,
					char abreSeccion,
					char cierraSeccion,
					char AsignacionKeyword,
					char delimitadorCadena) throws Exception
	{
		// Each character must differ from every one accepted before it. The first clash sets
		// correcto to false, and every later check is skipped.
		boolean correcto = true;
		String Todos = new String();

		// Comprobar que no exista un caracter para
		// para 2 propositos.
		Todos = String.valueOf(separadorCampos);

		if (correcto && (Todos.indexOf(comentario) == -1))
		{
			Todos = Todos + String.valueOf(comentario);
		} else
		{
			correcto = false;
		}
		if (correcto && (Todos.indexOf(abreSeccion) == -1))
		{
			Todos = Todos + String.valueOf(abreSeccion);
		} else
		{
			correcto = false;
		}
		if (correcto && (Todos.indexOf(cierraSeccion) == -1))
		{
			Todos = Todos + String.valueOf(cierraSeccion);
		} else
		{
			correcto = false;
		}
		if (correcto && (Todos.indexOf(AsignacionKeyword) == -1))
		{
			Todos = Todos + String.valueOf(AsignacionKeyword);
		} else
		{
			correcto = false;
		}
		if (correcto && (Todos.indexOf(delimitadorCadena) == -1))
		{
			Todos = Todos + String.valueOf(delimitadorCadena);
		} else
		{
			correcto = false;
		}

		// A Continuacion si todo es CORRECTO
		// Copiar las configuraciones.
		if (correcto)
		{
			SeparadorCampos = separadorCampos;
			Comentario = comentario;
			AbreSeccion = abreSeccion;
			CierraSeccion = cierraSeccion;
			this.AsignacionKeyword = AsignacionKeyword;
			DelimitadorCadena = delimitadorCadena;
		}

		return correcto;
	}


	/**
	 * Recorre todo el archivo BDL buscando el tipo de objeto argumentado
	 * Si lo encuentra actualiza la linea en curso
	 * 
	 * @param TipoObjeto
	 * @return true si no hubo fallo y lo encontro
	 */
	public boolean buscarTipoObjetoBDL(String TipoObjeto)
	{
		boolean Encontrado = false;

		// The search starts at LineaActual and includes it. A second call without moving the
		// cursor finds the same line again. An exception on one line skips only that line.
		for (int i = LineaActual; (Encontrado == false) && (i < Lineas.size()); i++)
		{
			try
			{
				if (getLinea(i).contains(TipoObjeto))
				{
					LineaActual = i;
					Encontrado = true;
				}
			} catch (NullPointerException NPE)
			{

			} catch (Exception E)
			{
			}
		}

		return Encontrado;

	}


	/**
	 * Extrae el nombre del objeto de programa desde la linea activa
	 * 
	 * @return el nombre del objeto
	 */
	public String getNombreObjetoBDL()
	{
		String nombre = null;
		try
		{
			String linea = new String(getLinea(LineaActual));

			// The name is the text before the first literal '=', not before AsignacionKeyword. The
			// result is null when there is no '=' or reading the line fails.
			int p1 = linea.indexOf('=');

			if (p1 != -1)
				nombre = new String(linea.substring(0, p1));

		} catch (Exception E)
		{

		}

		return nombre;

	}


	/**
	 * Busca una linea que contiene como Keyword la cadena nombreKeyword.
	 * 
	 * @param nombreKeyword
	 * @return Devolvera true en caso de encontrar una keyword(independiente de la seccion
	 *         donde se encuentre), y posiciona el controlador de linea activa en esa linea
	 */
	public boolean BuscarKeyword(String nombreKeyword)
	{
		boolean Encontrado = false;
		int i = this.LineaActual;

		try
		{

			// Any exception ends the whole scan. The result is then false unless a match was
			// already made. LineaActual is moved only on a match.
			while (!Encontrado && i < this.Lineas.size())
			{

				String _nombreKeyword = new String(Extrae_NombreKeyword(getLinea(i)));

				if (_nombreKeyword.equals(nombreKeyword))
				{
					Encontrado = true;
					this.LineaActual = i;
				} else
				{
				}

				i++;
			}

		} catch (Exception E)
		{
		}

		return Encontrado;
	}



	/**
	 * Devuelve un campo (si existe) dentro de las lindeas de la Keyword activa
	 * @param numCampo
	 * @return String con el campo
	 * @throws Exception
	 */
	public String dameCampo_string(int numCampo) throws Exception
	{

		return dameCampo_string(LineaActual, numCampo);

	}

	public float dameCampo_real(int numCampo) throws Exception
	{

		return dameCampo_real(LineaActual, numCampo);

	}

	public int dameCampo_entero(int numCampo) throws Exception
	{

		return dameCampo_entero(LineaActual, numCampo);

	}

	public boolean dameCampo_boolean(int numCampo) throws Exception
	{

		return dameCampo_boolean(LineaActual, numCampo);

	}




	/**
	 * Busca una linea que sea una un nombre de seccion.
	 * 
	 * @param nombreSeccion
	 * @return Devolvera true en caso de encontrar la seccion
	 */
	public boolean BuscarSeccion(String nombreSeccion)
	{
		boolean encontrado = false;
		int i = LineaActual;
		while (encontrado == false && i < Lineas.size())
		{
			try
			{
				if (Es_RegistroSeccion(getLinea(i)))
				{
					// The name may appear anywhere on the header. Searching "Seccion1" also
					// matches "[Seccion10]", whichever comes first from LineaActual.
					if (getLinea(i).contains(nombreSeccion))
					{
						LineaActual = i;
						encontrado = true;
					}
				}
			} catch (NullPointerException NPE)
			{
			} catch (Exception E)
			{
			}
			i++;
		}
		return encontrado;
	}


	/**
	 * Busca una keyword dentro de una Seccion.
	 * 
	 * @param nombreSeccion
	 * @param nombreKeyword
	 * @return Devolvera true en caso de encontrar la keyword dentro de la seccion
	 */
	public boolean BuscarKeyword(String nombreSeccion, String nombreKeyword)
	{
		boolean Encontrado = false;

		// Buscar Seccion
		Encontrado = BuscarSeccion(nombreSeccion);

		if (Encontrado)
		{
			// Se busca a partir de la linea siguiente a la cabecera de la seccion
			Encontrado = false;
			// The scan starts after the header and stops at the next section header. A keyword
			// with the same name in a later section is never reached. Any exception ends the
			// search with false.
			int i = LineaActual + 1;
			try
			{

				while (Es_RegistroSeccion(getLinea(i)) == false && Encontrado == false && i < Lineas.size())
				{

					String _nombreKeyword = Extrae_NombreKeyword(getLinea(i));

					if (_nombreKeyword.equals(nombreKeyword))
					{
						Encontrado = true;
						LineaActual = i;
					} else
					{
					}
					i++;
				}
			} catch (Exception E)
			{

			}
		}
		return Encontrado;
	}


	/**
	 * Las funciones de devolver campo buscan si existe seccion y Keyword, si no existe no devolverá
	 * campo y lanzará una excepcion.
	 * 
	 * @return numero de campos de esa keyword. Coloca LineaActiva en esa Linea
	 */
	public int NumeroCampos(String nombreSeccion, String nombreKeyword)
	{
		boolean Encontrado = false;
		// The result stays -1 when the keyword is not found or counting its fields fails.
		int nCampos = -1;

		Encontrado = BuscarKeyword(nombreSeccion, nombreKeyword);
		if (Encontrado == true)
		{
			try
			{
				nCampos = NumeroCampos(LineaActual);
			} catch (Exception E)
			{
			}
		}

		return nCampos;
	}

	/**
	 * Las funciones de devolver campo buscan si existe seccion y Keyword, si no existe no devolverá
	 * campo y lanzará una excepcion.
	 * 
	 * @param nombreSeccion
	 * @param nombreKeyword
	 * @param numCampo
	 * @return String con el campo buscado Coloca LineaActiva en esa Linea
	 */
	public String dameCampo_string(String nombreSeccion, String nombreKeyword, int numCampo) throws Exception
	{
		// When the lookup succeeds, LineaActual is left on the keyword line. When it fails, an
		// exception with an empty message is thrown.
		if (BuscarKeyword(nombreSeccion, nombreKeyword))
		{
			return dameCampo_string(LineaActual, numCampo);
		} else
		{
			throw (new Exception(""));
		}
	}


	/**
	 * Las funciones de devolver campo buscan si existe seccion y Keyword, si no existe no devolverá
	 * campo y lanzará una excepcion.
	 * 
	 * @param nombreSeccion
	 * @param nombreKeyword
	 * @param numCampo
	 * @return float con el campo buscado Coloca LineaActiva en esa Linea
	 */
	public float dameCampo_real(String nombreSeccion, String nombreKeyword, int numCampo) throws Exception
	{
		if (BuscarKeyword(nombreSeccion, nombreKeyword))
		{
			return dameCampo_real(LineaActual, numCampo);
		} else
		{
			throw (new Exception(""));
		}
	}


	/**
	 * Las funciones de devolver campo buscan si existe seccion y Keyword, si no existe no devolverá
	 * campo y lanzará una excepcion.
	 * 
	 * @param nombreSeccion
	 * @param nombreKeyword
	 * @param numCampo
	 * @return int con el campo buscado Coloca LineaActiva en esa Linea
	 */
	public int dameCampo_entero(String nombreSeccion, String nombreKeyword, int numCampo) throws Exception
	{
		if (BuscarKeyword(nombreSeccion, nombreKeyword))
		{
			return dameCampo_entero(LineaActual, numCampo);
		} else
		{
			throw (new Exception(""));
		}
	}


	/**
	 * Las funciones de devolver campo buscan si existe seccion y Keyword, si no existe no devolverá
	 * campo y lanzará una excepcion.
	 * 
	 * @param nombreSeccion
	 * @param nombreKeyword
	 * @param numCampo
	 * @return boolean con el campo buscado Coloca LineaActiva en esa Linea
	 */
	public boolean dameCampo_boolean(String nombreSeccion, String nombreKeyword, int numCampo) throws Exception
	{
		if (BuscarKeyword(nombreSeccion, nombreKeyword))
		{
			return dameCampo_boolean(LineaActual, numCampo);
		} else
		{
			throw (new Exception(""));
		}
	}


	/**
	 * Nos devuelve cuantos campos tiene esta keyword
	 */
	public int NumeroCampos(int nLinea) throws Exception
	{
		return Extrae_Campos(getLinea(nLinea)).length;
	}



	public String dameCampo_string(int nLinea, int numCampo) throws Exception
	{
		String Campo = "";
		String[] _campos = Extrae_Campos(getLinea(nLinea));

		// Valid field indexes run from 0 to length - 1. Anything else, negative included, throws.
		if ((numCampo > -1) && (numCampo < _campos.length))
		{
			Campo = new String(_campos[numCampo]);
		} else
		{
			throw (new Exception("nº de campo fuera de rango"));
		}
		return Campo;
	}


	public int dameCampo_entero(int nLinea, int numCampo) throws Exception
	{
		// A field that is not an integer throws NumberFormatException. Blanks around it are
		// dropped, so " 3" gives 3, but "3.0" fails.
		return new Integer(dameCampo_string(nLinea, numCampo).trim());
	}


	public float dameCampo_real(int nLinea, int numCampo) throws Exception
	{
		return new Float(dameCampo_string(nLinea, numCampo));
	}


	public boolean dameCampo_boolean(int nLinea, int numCampo) throws Exception
	{
		// Only "true", in any case, gives true. Any other text gives false, with no exception.
		return new Boolean(dameCampo_string(nLinea, numCampo));
	}


	public String[] dameCampos_string(int nLinea) throws Exception
	{
		return Extrae_Campos(getLinea(nLinea));
	}


	public int TipoRegistro(String nLinea)
	{
		int Tipo = 0;

		// The order of the checks decides ties. Blank and comment are tested before section. A
		// keyword line must be tested before a bare field line. 0 means no category matched.
		if (Es_RegistroBlanco(nLinea))
			Tipo = 1;
		else if (Es_RegistroComentario(nLinea))
			Tipo = 2;
		else if (Es_RegistroSeccion(nLinea))
			Tipo = 3;
		else if (Es_RegistroconKeywordyCampos(nLinea))
			Tipo = 4;
		else if (Es_RegistroconCampos(nLinea))
			Tipo = 5;

		return Tipo;
	}





	public boolean Es_RegistroBlanco(String nLinea)
	{
		boolean Es = false;

		nLinea = nLinea.trim();

		if (nLinea.length() == 0)
			Es = true;

		return Es;
	}


	public boolean Es_RegistroComentario(String nLinea)
	{
		boolean Es = false;

		nLinea = nLinea.trim();

		if (nLinea.length() > 0)
		{
			if (nLinea.charAt(0) == Comentario)
				Es = true;
		}

		return Es;
	}


	public boolean Es_RegistroSeccion(String nLinea)
	{
		boolean Es = false;

		nLinea = nLinea.trim();

		if (nLinea.length() > 0)
		{
			if (nLinea.charAt(0) == AbreSeccion)
			{
				if (nLinea.charAt(nLinea.length() - 1) == CierraSeccion)
				{
					Es = true;
				} else
				{
				}

			}
		}

		return Es;

	}


	public boolean Es_RegistroconKeywordyCampos(String nLinea)
	{
		boolean Es = false;

		String _nombreKeyword = new String(Extrae_NombreKeyword(nLinea));
		if (this.Es_KeywordValida(_nombreKeyword))
		{
			String[] _campos = Extrae_Campos(nLinea);
			// A keyword line needs a non-blank name before the assignment character and at least
			// one field after it.
			if (_nombreKeyword.equals("") == false && _campos.length > 0)
				Es = true;
		}

		return Es;
	}


	public boolean Es_RegistroconCampos(String nLinea)
	{
		boolean Es = false;

		String _nombreKeyword = new String(Extrae_NombreKeyword(nLinea));
		// A line only counts as bare fields when it has no keyword name at all.
		if (_nombreKeyword.equals(""))
		{
			String[] _campos = Extrae_Campos(nLinea);
			if (_campos.length > 0)
				Es = true;
		}

		return Es;
	}


	public boolean Es_KeywordValida(String nombreKeyword)
	{
		boolean Es = false;

		if (nombreKeyword.trim().length() > 0)
			Es = true;

		return Es;
	}


	public boolean Es_ConjuntoCamposValidos(String[] _campos)
	{
		boolean Es = false;

		return Es;
	}


	private String Extrae_NombreKeyword(String nLinea)
	{
		String _nombreKeyword = new String("");

		nLinea = nLinea.trim();

		int p1 = nLinea.indexOf(AsignacionKeyword);
		// The test is p1 > 0, so a line that starts with the assignment character has no keyword.
		// For example, "  Ancho = 3 4" gives "Ancho".
		if (p1 > 0)
		{
			_nombreKeyword = new String(nLinea.substring(0, p1).trim());
		}

		return _nombreKeyword;
	}



	private String[] Extrae_Campos(String nlinea)
	{
		String[] campos;
		boolean Separado = false;

		// Limpiamos tabuladores
		nlinea = nlinea.replace('\t', ' ');

		String nLinea = new String(nlinea);

		// Buscamos la Keyword y descartamos lo anterior a la asignacion
		int p1 = nLinea.indexOf(String.valueOf(this.AsignacionKeyword));
		// Only text after the first assignment character is kept. A comment character is cut only
		// when it is not at position 0.
		if (p1 > 0)
		{
			nLinea = nLinea.substring(p1 + 1);
		}

		// Buscamos los comentarios
		int p2 = nLinea.indexOf(String.valueOf(this.Comentario));
		if (p2 > 0)
		{
			nLinea = nLinea.substring(0, p2);
		}

		String s1 = new String(nLinea);

		// The separator and the delimiter decide which of three splitting paths is used.
		if (this.SeparadorCampos == ' ')
		{
			String sc = new String(String.valueOf(this.SeparadorCampos));
			if (this.DelimitadorCadena == ' ')
			{
				String dc = new String(String.valueOf(this.DelimitadorCadena));

				// CASO FÁCIL.
				// NO LE PUEDE UN ESPACIO.
				ArrayList<String> ac = new ArrayList<String>();

				// Each leading space is dropped one at a time, so runs of spaces give no empty
				// fields. A final single character is a field too.
				while (s1.length() > 0)
				{

					int pc = s1.indexOf(String.valueOf(this.SeparadorCampos));
					if (pc == 0)
					{
						s1 = s1.substring(pc + 1);
					} else
					{

						if (pc == -1)
							pc = s1.length();

						String a = new String(s1.substring(0, pc));
						s1 = s1.substring(Math.min(pc + 1, s1.length()));

						ac.add(a);
					}
				}

				campos = new String[ac.size()];
				for (int c = 0; c < ac.size(); c++)
				{
					campos[c] = ac.get(c);
				}

			} else
			{
				// Worked example: for Nombre = uno "dos tres", s1 is ' uno "dos tres"'. The
				// leading space is dropped, and 'uno' is taken at psc=3. The remaining '"dos
				// tres"' has pdc=0, so i1=0 and i2=9. The field becomes '"dos tres"' with its
				// quotes kept. The result is two fields.
				String dc = new String(String.valueOf(this.DelimitadorCadena));

				ArrayList<String> ac = new ArrayList<String>();

				int psc;
				String a;
				while (s1.length() > 0)
				{
					psc = s1.indexOf(sc);
					if (psc == 0)
					{
						s1 = s1.substring(psc + 1);
					} else
					{
						// Hay una de 2
						// A1: Detrás de este elemento hay otro espacio
						// a1 Y además, dentro del campo hay un Delimitador
						// A2: Solo Existe este campo

						int pc;

						if (psc == -1)
						{
							pc = s1.length() - 1;
							a = new String(s1);

						} else
						{
							pc = psc;
							a = new String(s1.substring(0, pc));
						}

						int pdc = a.indexOf(dc);
						// ¿Hay delimitador?
						if (pdc > -1)
						{

							// ¿Es hay otro campo separado por un espacio anteriormente?
							String CadenaAnterior = new String(a.substring(0, pdc));
							// Text before the delimiter in the same token becomes a field by
							// itself. Scanning then resumes so the quoted part is read next.
							if (CadenaAnterior.trim().length() > 0)
							{

								a = new String(CadenaAnterior);
								pc = pdc - 1;
							} else
							{

								// Voy a Buscar el Siguiente
								// Ejemplo "Campo" "Dos Palabras"
								// En este caso "Dos Palabras" sera un campo.
								// PERO si hay espacios delante del siguiente separador de cadena
								// No lo considerará

								int i1 = s1.indexOf(dc, 0);
								int i2 = s1.indexOf(dc, i1 + 1);
								if (i2 > i1)
								{

									// The field keeps both delimiter characters. pc is moved to
									// the closing delimiter so the next token starts after it.
									a = new String(s1.substring(i1, i2 + 1));
									pc = i2;
								} else
									System.out.println("#Error: Delimitador Cadena no cerrado");
							}
						}

						ac.add(a);
						s1 = new String(s1.substring(pc + 1));
					}

				}

				campos = new String[ac.size()];
				for (int c = 0; c < ac.size(); c++)
				{
					campos[c] = ac.get(c);
				}

			}
		} else
		{
			// CASO FÁCIL. NO PUEDO METER ESPACIOS
			String a = new String("");
			a = String.valueOf(this.SeparadorCampos);
			// The separator is quoted, so it splits as a plain character. Trailing empty fields are
			// dropped: "a,b,," gives two fields.
			campos = nLinea.toString().split(java.util.regex.Pattern.quote(a));
		}

		return campos;
	}

	private String[] Extrae_Campos2(String nlinea)
	{
		String[] campos;
		boolean Separado = false;

		StringBuffer nLinea = new StringBuffer(nlinea);
		nLinea.indexOf(String.valueOf('\t'));

		// Buscamos la Keyword y descartamos lo anterior a la asignacion
		int p1 = nLinea.indexOf(String.valueOf(this.AsignacionKeyword));
		if (p1 > 0)
		{
			nLinea.delete(0, p1 + 1);
		}

		// Buscamos los comentarios
		int p2 = nLinea.indexOf(String.valueOf(this.Comentario));
		if (p2 > 0)
		{
			nLinea.delete(p2, nLinea.length() - 1);
		}

		StringBuffer s = new StringBuffer(nLinea);

		if (this.SeparadorCampos == ' ')
		{

			String sc = new String(String.valueOf(this.SeparadorCampos));
			if (this.DelimitadorCadena == ' ')
			{
				String dc = new String(String.valueOf(this.DelimitadorCadena));

				// CASO FÁCIL. NO LE PUEDO METER UN ESPACIO.
				ArrayList<String> ac = new ArrayList<String>();

				while (s.length() > 1)
				{

					int pc = s.indexOf(String.valueOf(this.SeparadorCampos));
					if (pc == 0)
					{
						s.delete(0, pc + 1);
					} else
					{

						if (pc == -1)
							pc = s.length() - 1;

						String a = new String(s.substring(0, pc));
						s.delete(0, pc + 1);

						ac.add(a);
					}
				}

				campos = new String[ac.size()];
				for (int c = 0; c < ac.size(); c++)
				{
					campos[c] = ac.get(c);
				}

			} else
			{
				String dc = new String(String.valueOf(this.DelimitadorCadena));

				ArrayList<String> ac = new ArrayList<String>();

				int psc;
				String a;
				while (s.length() > 1)
				{
					psc = s.indexOf(sc);
					int pc;
					if (psc == 0)
					{
						pc = 0;
					} else
					{
						// Hay una de 2
						// A1: Detrás de este elemento hay otro espacio
						// a1 Y además, dentro del campo hay un Delimitador
						// A2: Solo Existe este campo

						if (psc == -1)
						{
							pc = s.length();

							a = new String(s);

						} else
						{
							pc = psc;
							a = new String(s.substring(0, psc));
						}

						int pdc = a.indexOf(dc);
						// ¿Hay delimitador?
						if (pdc > -1)
						{

							// ¿Es hay otro campo separado por un espacio anteriormente?
							String CadenaAnterior = new String(a.substring(0, pdc));
							if (CadenaAnterior.trim().length() > 0)
							{
								a = CadenaAnterior;
								pc = pdc - 1;
							} else
							{

								// Voy a Buscar el Siguiente
								// Ejemplo "Campo" "Dos Palabras"
								// En este caso "Dos Palabras" sera un campo.
								// PERO si hay espacios delante del siguiente separador de cadena
								// No lo considerará

								int i1 = s.indexOf(dc, 0);
								int i2 = s.indexOf(dc, i1 + 1);
								if (i2 > i1)
								{

									a = s.substring(i1, i2 + 1);
									pc = i2;
								} else
									System.out.println("#Error: Delimitador Cadena no cerrado");
							}
						}

						ac.add(a);
					}
					s.delete(0, pc + 1);
				}

				campos = new String[ac.size()];
				for (int c = 0; c < ac.size(); c++)
				{
					campos[c] = ac.get(c);
				}

			}
		} else
		{
			String a = new String("");
			a = String.valueOf(this.SeparadorCampos);
			campos = nLinea.toString().split(a);
		}

		return campos;
	}


	// Main: Prueba(metodos - Bus )

	public static void main(String[] args)
	{
		try
		{
			FicheroTXT_IN_SEC F = new FicheroTXT_IN_SEC("Prueba_FicheroTXT_IN_SEC.txt");
			// The space separator with '"' as delimiter takes the quoted-string splitting path.
			F.Configura(' ', ';', '[', ']', '=', '\"');

			boolean ExisteSeccion = F.BuscarSeccion("Seccion1");

			if (ExisteSeccion)
				System.out.println("Línea nº: " + F.LineaActual + ". " + F.LineaActual());
			else
				System.out.println("Sección no encontrada: ");

			// BuscarSeccion includes the current line, so the cursor must move past the match to
			// find a later section of the same name.
			F.PosicionaRegistro(F.LineaActual + 1);

			ExisteSeccion = F.BuscarSeccion("Seccion1");
			if (ExisteSeccion)
				System.out.println("Línea nº: " + F.LineaActual + ". " + F.LineaActual());
			else
				System.out.println("Sección no encontrada: ");

			for (int i = 0; i < F.Lineas.size(); i++)
			{

				// TipoRegistro returns 0 to 5, which always indexes Tipo_Registro.
				System.out.println(i + ": " + F.Tipo_Registro[F.TipoRegistro(F.getLinea(i))] + " :"
								+ F.getLinea(i));

			}

			// Imprimir campos
			for (int i = 0; i < F.Lineas.size(); i++)
			{
				String _linea = F.getLinea(i);
				int _tipo = F.TipoRegistro(_linea);
				if ((_tipo == 4) || (_tipo == 5))
				{

					int numCampos = F.NumeroCampos(i);
					System.out.println(i + ": ");
					for (int c = 0; c < numCampos; c++)
					{
						System.out.println(F.dameCampo_string(i, c) + " # ");

					}
					System.out.println("\n");
				}
			}

		} catch (IOException e1)
		{
			System.err.println(e1.getMessage());

		} catch (Exception e2)
		{
			System.err.println(e2.getMessage());
		}

	}

}
