/*
 * Runs the README example as a user would: a Python script generates the example data, then the
 * console program loads ejemplo/edificio.xml as its argument with empty standard input. The test
 * checks the exit status, the console output and the files left in ejemplo/salida.
 */
package esto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** El ejemplo del README, como lo ejecuta un usuario: generar los datos y leer el XML */
public class EjemploTest {

    @Test
    public void ejemploDelREADME() throws Exception {
        // Relative paths resolve against the test's working directory, which is the same root
        // Consola uses when it is given no folder.
        Process generar = new ProcessBuilder("python3", "ejemplo/generar.py").inheritIO().start();
        assertEquals(0, generar.waitFor());
        Consola c = Consola.ejecutar("", "ejemplo/edificio.xml");
        assertEquals(0, c.estado);
        assertTrue(c.salida, c.salida.contains("__SIMULACION FINALIZADA__"));
        // Messages such as "#Error:" begin with '#', so the run must print none.
        assertTrue(c.salida, !c.salida.contains("#"));
        String informe = Consola.leer(new File("ejemplo/salida/informe.txt"));
        // valorInforme returns 0 when a block is missing, so each "> 0" check also requires the
        // block to exist.
        for (String uso : new String[] {"REF", "CAL", "ACS"})
            assertTrue(uso, Datos.valorInforme(informe, "Electricidad Energía Final", uso) > 0);
        assertTrue(Datos.valorInforme(informe, "Gas Energía Final", "CAL") > 0);
        assertTrue(Datos.valorInforme(informe, "Gas Energía Final", "ACS") > 0);
        String postCalener = Consola.leer(new File("ejemplo/salida/postcalener.txt"));
        for (String bloque : new String[] {"RENDIMIENTO_CTE, Rendimiento", "CALDERA, CalderaMixta", "BDC_AIREAGUA, BombaACS",
            "AUTONOMO_UE, Exterior2", "AUTONOMO, Autonomo1"})
            assertTrue(bloque, postCalener.contains(bloque));
        // The hourly file has 19 lines before its 8760 rows, one row per hour of the year.
        assertEquals(19 + 8760, Consola.leer(new File("ejemplo/salida/z1_horario.csv")).split("\n").length);
    }
}
