package esto2.nucleo.ficheros;

import esto2.nucleo.Instante;
import esto2.nucleo.Periodo;
import esto2.nucleo.VariableFloat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Clase que permite leer y/o escribir ficheros binarios

public class FicheroBIN extends Fichero {
    //Datos
    private byte buffer[]; // Buffer de datos
    /**
     * Reads come from an in-memory copy of the whole file. Writes accumulate in BAOS until
     * GuardaFichero.
     */
    private ByteArrayInputStream BAIS;
    private DataInputStream DIS;
    private ByteArrayOutputStream BAOS;
    private DataOutputStream DOS;
    
    //Constructores
    public FicheroBIN(){
        // Write-only instance. in() returns null and copia fails until LeeFichero runs.
        BAOS = new ByteArrayOutputStream();
        DOS = new DataOutputStream(BAOS);
        
    }
    public FicheroBIN( String nombreArchivo) throws IOException {
        LeeFichero(nombreArchivo);
        BAOS = new ByteArrayOutputStream();
        DOS = new DataOutputStream(BAOS);
        
    }
    // Métodos
    public void LeeFichero( String nombreArchivo) throws IOException {
        
        // Kept so that GuardaFichero() can write back under the same name.
        Archivo = new File(nombreArchivo);

        
        // Apertura del Archivo:
        FileInputStream _FIS = new FileInputStream(nombreArchivo);
        // Construye un DataInputStream para leer los datos
        DataInputStream _DIS = new DataInputStream(_FIS);
    
        
        // Mirando el tamano del canal sabremos el tamano del buffer que se debe utilizar para leer el fichero
        int sz = (int) _FIS.getChannel().size();
        // The size is cast to int, so the file must be under 2 GiB.
        buffer = new byte[sz];
        
        // Vuelca todo el fichero a memoria:
        _DIS.readFully(buffer);
        
        // Cerrar InputStream
        _DIS.close();
        
        // Construir ByteArrayInputStream con su DataInputStream para leer datos
        BAIS = new ByteArrayInputStream(buffer);
        // Each call replaces the reader, so reading restarts at byte 0 of the new buffer.
        DIS = new DataInputStream(BAIS);
         
    
    }
    
    public void GuardaFichero() throws IOException{
        // Written back to the file that was read, in its own directory.
        GuardaFichero(Archivo.getPath());
    }
    
    public void GuardaFichero(String nombreArchivo) throws IOException {
    
        FileOutputStream FOS = new FileOutputStream(nombreArchivo);
        DataOutputStream DOS = new DataOutputStream(FOS);
        // Writes only what went through out() or copia, not the read buffer. An existing file is
        // overwritten.
        DOS.write(BAOS.toByteArray());
        DOS.close();
    }
    
    
    public void copia(){
        try{
        // Appends the whole read buffer, however much of it in() has consumed. Before any read,
        // buffer is null; the resulting exception is printed and nothing is written.
        BAOS.write(buffer);
        }
        catch (Exception e){ System.out.println("#Error: " + e); }     
    }
    
    /**
     * Single shared reader, so every read by any caller advances the same position.
     */
    public DataInputStream in(){ return DIS; }
    public DataOutputStream out(){ return DOS; }

 
    
    /**
     * Programa main
     * @param args 
     */
    public static void main(String args[])
    {
        String nombreArchivo = "FicheroBIN1.bin";
        try {
             // Crea el OutputStream 
            FileOutputStream FOS= new FileOutputStream(nombreArchivo);
    
             // Construye un DataOutputStream para escribir los datos
            DataOutputStream DOS = new DataOutputStream(FOS);
            // Escribe tipos primitivos de datos al stream
            DOS.writeFloat(5);
            // Order is float, boolean, int (4 + 1 + 4 = 9 bytes). Reads must follow the same
            // order.
            DOS.writeBoolean(true);
            DOS.writeInt(2);
            // flush y cierra el DataOutputStream
            DOS.flush();
            DOS.close();
      
            // Crea el InputStream 
            DataInputStream DIS = new DataInputStream(new FileInputStream(nombreArchivo));
            // Recoge los tipos primitivos de datos del stream y los muestra por pantalla
            System.out.println(DIS.readFloat());
            System.out.println(DIS.readBoolean());
            System.out.println(DIS.readInt());
            // Cierra el DataInputStream
            DIS.close();
            
            // Usando la clase Fichero:
            // Recoge el fichero binario
            FicheroBIN FB = new FicheroBIN(nombreArchivo);
            // Lee el archivo
            FB.LeeFichero(nombreArchivo);
            // Lectura dentro del FicheroBIN
            float a = FB.in().readFloat();
            boolean b = FB.in().readBoolean();
	    int c = FB.in().readInt();
            // Copia la informacion en un nuevo stream
            FB.copia();
            // Añade un dato al DataOutputStream BAOS
            FB.out().writeFloat((float)4.4);
            // Guarda la nueva informacion en un fichero
            FB.GuardaFichero();
            // Comprueba que todo es correcto
            FB = new FicheroBIN(nombreArchivo);
            // Lee el archivo
            FB.LeeFichero(nombreArchivo);
            //Lee informacion
            a = FB.in().readFloat();
            b = FB.in().readBoolean();
            c = FB.in().readInt();
            // The saved file holds the copied 9 bytes plus the appended float, 13 bytes in all.
            a = FB.in().readFloat();
            
            //----------OBJETO SERIALIZADO VARIABLEFLOAT--------//
            
            
            // Crea un objeto Instante y una VariableFloat
            String nombreArchivo2 = "FicheroBIN2.bin";
            Instante t = new Instante();
            VariableFloat vf = new VariableFloat("hola", new Periodo(), "","");
            vf.setFloat(t,2);
            t.incrementa();
            vf.setFloat(t,3);
            t.incrementa();
            
            
            // Escribe el fichero con un objeto serializado
            FileOutputStream FOS2 = new FileOutputStream(nombreArchivo2);
            ObjectOutputStream OOS = new ObjectOutputStream(FOS2);
            // writeObject needs VariableFloat, and everything it references, to be Serializable.
            OOS.writeObject(vf);
            OOS.close();
            // Rehace el objeto suponiendo que no se conoce la naturaleza del fichero
            
            Instante t2 = new Instante();
            ObjectInputStream OOS2 = new ObjectInputStream(new FileInputStream(nombreArchivo2));
            VariableFloat vf2= (VariableFloat)OOS2.readObject();
            System.out.println(vf2.getNombre());
            // t2 starts like t, so the values written at the first two instants come back in
            // order.
            System.out.println(vf2.getFloat(t2));
            t2.incrementa();
            System.out.println(vf2.getFloat(t2));
            OOS2.close();
            
            DIS.close();
            
           
            // Lee un int y un float usando el FileInputStream
            FileInputStream FIS = new FileInputStream("Compatibilidad_CPP_Java.bin");
            DataInputStream DIS2 = new DataInputStream(FIS);
            // DataInputStream reads big-endian, so the file must store the int and then the float
            // in that byte order.
            int v = DIS2.readInt();
            float f = DIS2.readFloat();
            DIS2.close();
            FIS.close();
            
            // Relee el contenido en bloques de bytes
            FIS = new FileInputStream("Compatibilidad_CPP_Java.bin");
            DIS2 = new DataInputStream(FIS);
            int x = FIS.available();
            byte bb[] = new byte[10];
            // Reads 4+4+1+4+1 = 14 bytes, each chunk overwriting the start of bb. readFully throws
            // EOFException if the file is shorter.
            DIS2.readFully(bb, 0, 4);
            DIS2.readFully(bb, 0, 4);
            DIS2.readFully(bb, 0, 1);
            DIS2.readFully(bb, 0, 4);
            DIS2.readFully(bb, 0, 1);
            DIS2.close();
            
        }
        catch (Exception e){
            // Every failure in the demo is only printed.
            System.out.println(e);}
        
    }
    
}
