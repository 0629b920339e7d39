/*
 * Checks the single-zone system SIS_UNIZONA with each kind of equipment by running the console
 * program. simular builds the Datos project with zone Z1 in a fresh temporary folder, simulates a
 * year and returns the energy report. temperaturaZona then reads the zone's hourly temperatures
 * from that same folder, so it must follow a simular call. Assertions compare demand and final
 * energy by use, and the zone temperature at one winter hour and one summer hour.
 */
package esto2.edificios.SIS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import esto2.Consola;
import esto2.Datos;

import java.io.File;

import org.junit.Test;

public class SIS_UNIZONATest {

    /**
     * Hour indexes count from zero at 1 January 0 h, so day 11 at 8 h is 272 and day 207 at 15 h
     * is 4983. For Z1 with 1500 W of gains, Datos.horaZona gives a free-running temperature near
     * 15.2 ºC at the first hour and 37.4 ºC at the second, so the zone needs heating in one and
     * cooling in the other.
     */
    static final int ENERO_8H = 11 * 24 + 8, JULIO_15H = 207 * 24 + 15;

    private File carpeta;
    private Consola consola;

    /** Simula un año el sistema S1 de la zona Z1 con el equipo dado y escribe los informes */
    private String simular(String equipo, String ordenesEquipo) throws Exception {
        // Datos.proyecto writes sevilla.met and Z1.rcc here and points the project's paths at this
        // folder, so inf.txt and z1.csv land here too.
        carpeta = Consola.carpeta();
        consola = Consola.ejecutar(Datos.proyecto(carpeta, "Z1") + "nuevoObjeto(SIS_UNIZONA,P1,S1)\nS1>setPropiedad(zona,Z1)\n"
            + "nuevoObjeto(" + equipo + ",S1,E1)\n" + ordenesEquipo + "simular(Sevilla)\nescribirInforme(inf.txt)\n"
            + "Z1>escribirInformeHorario(z1.csv)\n");
        assertTrue(consola.salida, consola.salida.contains("__SIMULACION FINALIZADA__"));
        return Consola.leer(new File(carpeta, "inf.txt"));
    }

    private float[] temperaturaZona() throws Exception {
        return Datos.columna(Consola.leer(new File(carpeta, "z1.csv")), "Temperatura_Zona", "Z1");
    }

    @Test
    public void rendimientoConstante() throws Exception {
        String informe = simular("EQ_RendimientoCte", "E1>setPropiedad(tipoEnergiaCal,Gas)\nE1>setPropiedad(renCal,0.8)\n");
        float demandaCal = Datos.valorInforme(informe, "Gas Demanda", "CAL");
        assertTrue(demandaCal > 0);
        // Gas final energy is the demand divided by the set efficiency of 0.8. Cooling has no
        // properties set, and the test expects it on Electricidad with a ratio of 2.5.
        assertEquals(demandaCal / 0.8f, Datos.valorInforme(informe, "Gas Energía Final", "CAL"), 1);
        float demandaRef = Datos.valorInforme(informe, "Electricidad Demanda", "REF");
        assertEquals(demandaRef / 2.5f, Datos.valorInforme(informe, "Electricidad Energía Final", "REF"), 1);
        // El equipo cubre toda la carga: la zona queda en sus consignas
        float[] t = temperaturaZona();
        assertEquals(20, t[ENERO_8H], 0.05);
        assertEquals(25, t[JULIO_15H], 0.05);
    }

    @Test
    public void calefaccionElectrica() throws Exception {
        String informe = simular("EQ_CalefaccionElectrica", "E1>setPropiedad(con_FCP,Lin1)\nE1>setPropiedad(capNom,5)\n");
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "CAL") > 0);
        assertEquals(0, Datos.valorInforme(informe, "Global Demanda", "REF"), 0);
        float[] t = temperaturaZona();
        // Termostato proporcional de 1 ºC de banda alrededor de 20 ºC; en verano no hace nada
        assertEquals(20, t[ENERO_8H], 0.5);
        // In July the zone floats near its free-running 37.4 ºC.
        assertTrue(t[JULIO_15H] > 30);
    }

    @Test
    public void autonomoSoloFrio() throws Exception {
        String informe = simular("EQ_ED_AireAire_SF", Datos.curvasAutonomo("E1"));
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "REF") > 0);
        assertEquals(0, Datos.valorInforme(informe, "Global Demanda", "CAL"), 0);
        float[] t = temperaturaZona();
        // With no heating, the January zone stays near its free-running 15.2 ºC.
        assertTrue(t[ENERO_8H] < 17);
        assertEquals(25, t[JULIO_15H], 1);
    }

    @Test
    public void autonomoBombaDeCalor() throws Exception {
        String informe = simular("EQ_ED_AireAire_BDC", Datos.curvasAutonomo("E1"));
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "REF") > 0);
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "CAL") > 0);
        float[] t = temperaturaZona();
        assertEquals(20, t[ENERO_8H], 1);
        assertEquals(25, t[JULIO_15H], 1);
    }

    @Test
    public void informesPostCALENER() throws Exception {
        // This run sets carpeta, and the second run below writes its files into the same folder.
        simular("EQ_RendimientoCte", "S1>setPropiedad(multiplicador,2)\n");
        File xml = new File(carpeta, "caso_PCxml");
        // The XML asks for one hourly variable of E1, with an entity of another class beside it;
        // the run must still print no #ERROR.
        Consola.escribir(xml, "<postcalener><proyecto>"
            + "<entidad clase=\"DatoHorario\"><propString id=\"nombreComponente\">E1</propString>"
            + "<propString id=\"nombreVariable\">Energía calorífica suministrada</propString></entidad>"
            + "<entidad clase=\"Otra\"/></proyecto></postcalener>");
        File pc = new File(carpeta, "pc.txt");
        Consola c = Consola.ejecutar(Datos.proyecto(carpeta, "Z1") + "nuevoObjeto(SIS_UNIZONA,P1,S1)\nS1>setPropiedad(zona,Z1)\n"
            + "S1>setPropiedad(multiplicador,2)\nnuevoObjeto(EQ_RendimientoCte,S1,E1)\nsimular(Sevilla)\n"
            + "escribirPostCALENER(" + pc + ")\nescribirPostCALENERDH(" + xml + ")\nE1>escribirInformeHorario(e1.csv)\n");
        assertTrue(c.salida, !c.salida.contains("#ERROR"));
        String[] lineas = Consola.leer(pc).split("\n");
        // The third line names the equipment block, and the sixth line starts the cooling demand
        // row.
        assertEquals("RENDIMIENTO_CTE, E1", lineas[2]);
        assertTrue(lineas[5].startsWith("demandaRef, "));
        // Totales mensuales por el multiplicador del sistema
        float[] horario = Datos.columna(Consola.leer(new File(carpeta, "e1.csv")), "demandaCal", "E1");
        float enero = 0;
        for (int i = 0; i < 31 * 24; i++) enero += horario[i];
        // The second field of the seventh line is January's heating total: the first 31 × 24 = 744
        // hourly demandaCal values of E1, summed and doubled by the system multiplier of 2.
        assertEquals(2 * enero, Float.parseFloat(lineas[6].split(",")[1].trim()), 1);
        // The requested variable comes out in caso_DH.csv, one value per line, and matches E1's
        // hourly demandaCal without the multiplier.
        String[] dh = Consola.leer(new File(carpeta, "caso_DH.csv")).split("\n");
        assertEquals(8760, dh.length);
        assertEquals(horario[ENERO_8H], Float.parseFloat(dh[ENERO_8H]), 0.01);
    }

    @Test
    public void sistemaSinZona() throws Exception {
        // Without zones, climate or a simulation, comprobar is expected to report exactly one
        // error: the missing zone.
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nnuevoObjeto(SIS_UNIZONA,P1,S1)\n"
            + "nuevoObjeto(TipoEnergia,P1,Electricidad)\nnuevoObjeto(EQ_RendimientoCte,S1,E1)\ncomprobar\n");
        assertTrue(c.salida, c.salida.contains("#Error: El sistema o La unidad terminal: S1 no tiene zona asignada"));
        assertTrue(c.salida, c.salida.contains("Comprobación terminada con 1 error(es)"));
    }
}
