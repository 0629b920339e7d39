package esto2.edificios.SIS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import esto2.Consola;
import esto2.Datos;

import java.io.File;

import org.junit.Test;

public class SistemasMultizonaAireTest {

    /** 15 de abril a las 9 h: la zona fría pide calor y la caliente frío */
    static final int ABRIL_9H = 104 * 24 + 9, ENERO_1H = 1, ENERO_8H = 11 * 24 + 8, JULIO_15H = 207 * 24 + 15;

    private String informe, horario;

    private void simular(String ordenes, String... zonas) throws Exception {
        File carpeta = Consola.carpeta();
        Consola c = Consola.ejecutar(Datos.proyecto(carpeta, zonas) + ordenes
            + "simular(Sevilla)\nescribirInforme(inf.txt)\nescribirInformeHorario(todo.csv)\n");
        // Checked before reading the files, so a failed run reports the console output instead of
        // a missing-file error.
        assertTrue(c.salida, c.salida.contains("__SIMULACION FINALIZADA__"));
        informe = Consola.leer(new File(carpeta, "inf.txt"));
        horario = Consola.leer(new File(carpeta, "todo.csv"));
    }

    private float valor(String variable, String objeto, int hora) {
        // hora indexes the hourly column directly, so it follows the 0-based hour convention of
        // the constants above.
        return Datos.columna(horario, variable, objeto)[hora];
    }

    /** Multi-split con dos unidades interiores en la zona fría ZF (un objeto con multiplicador 2) y una en la caliente ZC */
    private void multiSplit(String sistema) throws Exception {
        String o = "nuevoObjeto(" + sistema + ",P1,S1)\nnuevoObjeto(EQ_ED_UnidadExterior,S1,UE)\n" + Datos.curvasAutonomo("UE");
        for (String zona : new String[] {"ZF", "ZC"})
            o += "nuevoObjeto(UT_ED_UnidadInterior,S1,UI" + zona + ")\nUI" + zona + ">setPropiedad(zona," + zona + ")\n"
                + "UI" + zona + ">setPropiedad(capSenRefNom,3.9)\n";
        // The multiplier is set after the loop so that it applies only to the unit in ZF.
        simular(o + "UIZF>setPropiedad(multiplicador,2)\n", "ZF=0", "ZC=4000");
        assertTrue(Datos.valorInforme(informe, "Electricidad Demanda", "REF") > 0);
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "REF") > 0);
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "CAL") > 0);
    }

    @Test
    public void multiSplitConUnSoloModo() throws Exception {
        multiSplit("SIS_MULTIZONA_ED");
        // A igualdad de llamadas la unidad exterior calienta: la zona caliente se queda sin frío
        assertTrue(valor("potCal", "UIZF", ABRIL_9H) > 0);
        assertEquals(0, valor("potSenRef", "UIZC", ABRIL_9H), 0);
        // UIZC delivers nothing, so the outdoor unit heats exactly for UIZF counted twice, by its
        // multiplier of 2.
        assertEquals(2 * valor("potCal", "UIZF", ABRIL_9H), valor("potCal", "UE", ABRIL_9H), 1);
        assertEquals(0, valor("potSenRef", "UE", ABRIL_9H), 0);
        assertTrue(valor("Temperatura_Zona", "ZC", ABRIL_9H) > 30);
    }

    @Test
    public void multiSplitConRecuperacion() throws Exception {
        multiSplit("SIS_MULTIZONA_ED2");
        // Cada zona recibe lo suyo; la unidad exterior recibe el neto, el calor recuperado
        float cal = valor("potCal", "UIZF", ABRIL_9H), ref = valor("potSenRef", "UIZC", ABRIL_9H);
        assertTrue(cal > 0 && ref > 0);
        assertTrue(valor("Temperatura_Zona", "ZC", ABRIL_9H) < 26);
        // Only the net load reaches the outdoor unit. For example, with ref = 5 and cal = 2 it
        // cools 1 and heats 0.
        assertEquals(Math.max(ref - 2 * cal, 0), valor("potSenRef", "UE", ABRIL_9H), 1);
        // With cal = 3 and ref = 5 the sign flips: heating is 1 and cooling is 0.
        assertEquals(Math.max(2 * cal - ref, 0), valor("potCal", "UE", ABRIL_9H), 1);
    }

    /** Equipo de conductos con impulsiones en Z1 (1200 m³/h) y Z2 (las de 600 m³/h que diga el multiplicador de I2) */
    private void conductos(String sistema, int multiplicadorI2) throws Exception {
        simular("nuevoObjeto(" + sistema + ",P1,S1)\nS1>setPropiedad(zona,Z1)\nnuevoObjeto(EQ_ED_AireAire_BDC,S1,A1)\n"
            + Datos.curvasAutonomo("A1") + "A1>setPropiedad(vImpulsionNom,1800)\n"
            + "A1>setPropiedad(capTotRefNom,8)\nA1>setPropiedad(capSenRefNom,6)\nA1>setPropiedad(capCalNom,8)\n"
            + "nuevoObjeto(UT_ImpulsionAire,S1,I1)\nI1>setPropiedad(zona,Z1)\n"
            + "nuevoObjeto(UT_ImpulsionAire,S1,I2)\nI2>setPropiedad(zona,Z2)\nI2>setPropiedad(vImpulsionNom,600)\nI2>setPropiedad(multiplicador," + multiplicadorI2 + ")\n", "Z1", "Z2");
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "REF") > 0);
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "CAL") > 0);
        // El caudal se reparte según los caudales nominales
        float m1 = valor("mImpulsion", "I1", ENERO_8H), m2 = valor("mImpulsion", "I2", ENERO_8H);
        // This is the ratio per terminal unit, 1200 to 600, whatever the multiplier of I2.
        assertEquals(2, m1 / m2, 0.01);
        // 1800 m³/h / 3600 s × 1.2 gives 0.6 in total. With multiplier 2 this means m1 = 0.3 and
        // m2 = 0.15; with multiplier 1 it means m1 = 0.4 and m2 = 0.2.
        assertEquals(1800 / 3600f * 1.2f, m1 + multiplicadorI2 * m2, 0.05);
        // De noche el equipo está parado: las zonas quedan a su temperatura de evolución libre
        for (String zona : new String[] {"Z1", "Z2"})
            assertEquals(valor("Temperatura_Zona_LIDER", zona, ENERO_1H), valor("Temperatura_Zona", zona, ENERO_1H), 0.1);
    }

    @Test
    public void conductosConZonaDeControl() throws Exception {
        conductos("SIS_MULTIZONA_CD", 2);
        // El termostato está en Z1: la lleva a su consigna
        assertEquals(20, valor("Temperatura_Zona", "Z1", ENERO_8H), 1);
        assertEquals(25, valor("Temperatura_Zona", "Z1", JULIO_15H), 1);
    }

    @Test
    public void conductosConTermostatoEnElRetorno() throws Exception {
        conductos("SIS_MULTIZONA_CD2", 1);
        // El termostato ve la mezcla de Z1 y Z2 (2 a 1): es la mezcla la que queda en consigna
        float mezcla = (2 * valor("Temperatura_Zona", "Z1", JULIO_15H) + valor("Temperatura_Zona", "Z2", JULIO_15H)) / 3;
        assertEquals(25, mezcla, 1);
        // Z2 is not controlled by itself, so in summer it stays warmer than Z1 while the mix sits
        // at setpoint.
        assertTrue(valor("Temperatura_Zona", "Z2", JULIO_15H) > valor("Temperatura_Zona", "Z1", JULIO_15H));
    }

    @Test
    public void sistemasSinEquipo() throws Exception {
        // Both faulty systems are in one run: comprobar must report every error, not stop at the
        // first.
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nnuevoObjeto(SIS_MULTIZONA_ED,P1,S1)\n"
            + "nuevoObjeto(SIS_MULTIZONA_CD2,P1,S2)\ncomprobar\n");
        assertTrue(c.salida, c.salida.contains("#Error: El sistema: S1 no tiene unidad exterior"));
        assertTrue(c.salida, c.salida.contains("#Error: El sistema o La unidad terminal: S2 no tiene zona asignada"));
        assertTrue(c.salida, c.salida.contains("#Error: El sistema: S2 no tiene equipo autónomo"));
    }
}
