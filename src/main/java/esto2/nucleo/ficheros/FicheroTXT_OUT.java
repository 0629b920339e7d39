package esto2.nucleo.ficheros;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FicheroTXT_OUT extends FicheroTXT
{


	/**
	 * Crea un archivo .TXT y lo prepara para su escritura
	 * 
	 * @param nombreArchivo
	 *            la ruta del archivo
	 */
	public FicheroTXT_OUT(String nombreArchivo)
	{

		this.Archivo = new File(nombreArchivo);

	}


	/**
	 * Guarda LigneasActiva en el archivo Archivo
	 * 
	 * @throws IOException
	 */
	public void GuardaFichero() throws IOException
	{
		GuardaFichero(Archivo.getPath());
	}


	/**
	 * Guarda LigneasActiva en el archivo indicado y lo toma como nuevo Archivo
	 * 
	 * @throws IOException
	 */
	public void GuardaFichero(String nombreArchivo) throws IOException
	{
		// Archivo is replaced before writing, so later calls to GuardaFichero() write to this new
		// path.
		this.Archivo = new File(nombreArchivo);

		// FileWriter overwrites an existing file. Each line ends with a single "\n", whatever the
		// platform's separator.
		FileWriter F = new FileWriter(nombreArchivo);
		try
		{
			for (int i = 0; i < Lineas.size(); i++)
			{
				F.write(Lineas.get(i).toString() + "\n");
			}
		} finally
		{
			F.close();
		}
	}


	public void escribeLinea(String Linea) throws Exception
	{
		// Appends at the end, where Pos equals the current size.
		escribeLinea(Linea, this.Lineas.size(), true);
	}


	/**
	 * Escribe una Linea en una fila.
	 * 
	 * @param Linea
	 *            Linea que queremos escribir
	 * @param Pos
	 *            lugar donde queremos escribir
	 * @param Inserta
	 *            determinar si sobreescribimos la fila o queremos insertarla
	 * @throws Exception
	 *             Falla al añadir
	 */
	public void escribeLinea(String Linea, int Pos, boolean Inserta) throws Exception
	{

		// Pos may range from 0 to size inclusive. With Inserta true, later lines shift down by
		// one. With false, the line at Pos is replaced.
		if ((Pos > -1) && (Pos <= this.Lineas.size()))
		{

			// At Pos equal to the size there is no line to replace, and the line is appended.
			if (Inserta == false && Pos < this.Lineas.size())
				this.Lineas.remove(Pos);

			this.Lineas.add(Pos, Linea);

		} else
		{

			throw (new Exception("Imposible escribir linea"));

		}

	}


	// Main: Prueba(metodos - EscribeLinea )

	public static void main(String[] args)
	{
		try
		{
			String raiz = "";
			String nFichero = "Prueba_FicheroTXT_OUT.txt";
			FicheroTXT_OUT F = new FicheroTXT_OUT(raiz + nFichero);

			F.escribeLinea("Linea 1");
			F.escribeLinea("Linea 3");
			// Inserting at 1 leaves the order as Linea 1, Linea 2, Linea 3.
			F.escribeLinea("Linea 2", 1, true);

			F.GuardaFichero();
			F.escribeLinea("Linea 4");
			F.GuardaFichero(raiz + "Prueba_FicheroTXT_OUT2.txt");

		} catch (Exception E)
		{
			System.out.println(E.getMessage());
		}

	}


}
