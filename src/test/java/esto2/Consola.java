package esto2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Arranca el programa de consola como lo arranca el usuario (java esto2.gui.Esto2_IS),
 * desde la raíz del proyecto, le pasa las ordenes por la entrada estándar y devuelve su salida.
 */
public class Consola {

    public int estado;
    public String salida;

    public static Consola ejecutar(String ordenes, String... argumentos) throws Exception {
        return ejecutarEn(null, ordenes, argumentos);
    }

    /** Igual, arrancado en la carpeta de trabajo dada (null: la raíz del proyecto) */
    public static Consola ejecutarEn(File directorio, String ordenes, String... argumentos) throws Exception {
        // Same java binary, classpath and native library path as the running tests, so the child
        // process finds the same classes and native library.
        List<String> comando = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "esto2.gui.Esto2_IS"));
        comando.addAll(Arrays.asList(argumentos));
        Process proceso = new ProcessBuilder(comando).directory(directorio).redirectErrorStream(true).start();
        // Closing the stream ends the standard input, so the program stops reading orders after
        // the last one.
        try (OutputStream entrada = proceso.getOutputStream()) {
            entrada.write(ordenes.getBytes());
        }
        ByteArrayOutputStream leido = new ByteArrayOutputStream();
        // Standard error is merged into this stream and read until the process closes it.
        try (InputStream salidaProceso = proceso.getInputStream()) {
            salidaProceso.transferTo(leido);
        }
        // The process gets up to 600 s to exit after its output ends; after that it is killed.
        if (!proceso.waitFor(600, TimeUnit.SECONDS)) proceso.destroyForcibly();
        Consola resultado = new Consola();
        resultado.estado = proceso.exitValue();
        resultado.salida = leido.toString();
        return resultado;
    }

    /** Carpeta temporal nueva para los ficheros de una prueba */
    public static File carpeta() throws Exception {
        return java.nio.file.Files.createTempDirectory("esto2").toFile();
    }

    public static void escribir(File fichero, String texto) throws Exception {
        java.nio.file.Files.write(fichero.toPath(), texto.getBytes(StandardCharsets.UTF_8));
    }

    public static String leer(File fichero) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(fichero.toPath()));
    }
}
