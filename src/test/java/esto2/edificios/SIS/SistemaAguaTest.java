/*
 * Checks the water-based systems (multizone heating, domestic hot water and mixed) through the
 * console program. Helpers build the orders for a gas boiler, an air-to-water heat pump, a daily
 * hot-water demand and a hot-water terminal unit. simular prepends the Datos project with the
 * given zones, simulates a year and loads the energy report and the hourly report of every object
 * into fields that the tests then query. Hourly values at fixed January hours show how limited
 * generator power is shared.
 */
package esto2.edificios.SIS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import esto2.Consola;
import esto2.Datos;

import java.io.File;

import org.junit.Test;

public class SistemaAguaTest {

    /**
     * These are zero-based hours of day 11: 271 is 7 h, when half the daily hot water is drawn,
     * and 272 is 8 h.
     */
    static final int ENERO_8H = 11 * 24 + 8, ENERO_7H = 11 * 24 + 7;

    private File carpeta;
    private String informe, horario;

    private static String caldera(String sistema, String nombre, float kW) {
        // Every curve is Cte1, whose coefficients 1;0 with exponent 0 give a constant 1, so
        // neither capacity nor efficiency varies with conditions.
        String o = "nuevoObjeto(EQ_Caldera," + sistema + "," + nombre + ")\n" + nombre + ">setPropiedad(tipoEnergia,Gas)\n"
            + nombre + ">setPropiedad(capNom," + kW + ")\n";
        for (String curva : new String[] {"cap_T", "ren_T", "ren_FCP_Potencia", "ren_FCP_Tiempo"})
            o += nombre + ">setPropiedad(" + curva + ",Cte1)\n";
        return o;
    }

    private static String bombaDeCalor(String sistema, String nombre, float kW) {
        // Cte2 is the two-variable constant and Lin1 is linear in part load, as Datos.proyecto
        // defines them.
        return "nuevoObjeto(EQ_ED_AireAgua_BDC," + sistema + "," + nombre + ")\n" + nombre + ">setPropiedad(capNom," + kW + ")\n"
            + nombre + ">setPropiedad(cap_T,Cte2)\n" + nombre + ">setPropiedad(con_T,Cte2)\n" + nombre + ">setPropiedad(con_FCP,Lin1)\n";
    }

    /** Demanda de A.C.S. de 120 l/día, la mitad a las 7 h */
    private static String demanda(String sistema, String nombre) {
        // The profile is named after the demand, so each demand gets its own profile.
        return "nuevoObjeto(Perfil_Diario,P1,Perfil" + nombre + ")\nPerfil" + nombre + ">setPropiedad(fHoraria_7,0.5)\n"
            + "nuevoObjeto(DemandaACS," + sistema + "," + nombre + ")\n" + nombre + ">setPropiedad(perfilDiario,Perfil" + nombre + ")\n";
    }

    private static String unidad(String sistema, String nombre, String zona) {
        return "nuevoObjeto(UT_AguaCaliente," + sistema + "," + nombre + ")\n" + nombre + ">setPropiedad(zona," + zona + ")\n";
    }

    /**
     * Zone names may carry gains, as in "Z1=500". Each call uses a new folder and replaces informe
     * and horario.
     */
    private void simular(String ordenes, String... zonas) throws Exception {
        carpeta = Consola.carpeta();
        Consola c = Consola.ejecutar(Datos.proyecto(carpeta, zonas) + ordenes
            + "simular(Sevilla)\nescribirInforme(inf.txt)\nescribirInformeHorario(todo.csv)\nescribirPostCALENER(" + new File(carpeta, "post.txt") + ")\n");
        assertTrue(c.salida, c.salida.contains("__SIMULACION FINALIZADA__"));
        informe = Consola.leer(new File(carpeta, "inf.txt"));
        horario = Consola.leer(new File(carpeta, "todo.csv"));
    }

    @Test
    public void calefaccionMultizonaLimitadaPorLaCaldera() throws Exception {
        simular("nuevoObjeto(SIS_CAL_MULTIZONA_AGUA,P1,S1)\n" + caldera("S1", "Cal1", 0.6f) + unidad("S1", "UT1", "Z1")
            + unidad("S1", "UT2", "Z2"), "Z1", "Z2");
        float demanda = Datos.valorInforme(informe, "Gas Demanda", "CAL");
        assertTrue(demanda > 0);
        // 0.92 is the gas ratio the test expects, since no boiler efficiency is set.
        assertEquals(demanda / 0.92f, Datos.valorInforme(informe, "Gas Energía Final", "CAL"), 1);
        // Las dos unidades (4 kW cada una) se reparten los 0,6 kW de la caldera
        float ut1 = Datos.columna(horario, "demanda", "UT1")[ENERO_8H], ut2 = Datos.columna(horario, "demanda", "UT2")[ENERO_8H];
        // By Datos.horaZona, Z1 would need about 955 W and Z2 (2000 W of gains) about 455 W at
        // this hour. Both exceed 300 W, so each unit is expected to get exactly half.
        assertEquals(600, ut1 + ut2, 1);
        assertEquals(300, ut1, 1);
        // The boiler's supplied energy must equal what the units took.
        assertEquals(ut1 + ut2, Datos.columna(horario, "Energía Suministrada", "Cal1")[ENERO_8H], 1);
    }

    @Test
    public void unidadesParadasYGeneradoresSinUso() throws Exception {
        // Z3 nunca calienta: su radiador no quita potencia a UT1, que vale por dos, y S3 y S4 no llegan a funcionar
        simular("nuevoObjeto(SIS_CAL_MULTIZONA_AGUA,P1,S1)\n" + caldera("S1", "Cal1", 3) + unidad("S1", "UT1", "Z1")
            + "UT1>setPropiedad(capNom,0.5)\nUT1>setPropiedad(multiplicador,2)\n" + unidad("S1", "UT3", "Z3")
            + "UT3>setPropiedad(capNom,3)\nnuevoObjeto(SIS_UNIZONA,P1,S2)\nS2>setPropiedad(zona,Z3)\n"
            + "nuevoObjeto(EQ_RendimientoCte,S2,E2)\nnuevoObjeto(SIS_ACS,P1,S3)\n" + caldera("S3", "Cal3", 1)
            + "nuevoObjeto(SIS_ACS,P1,S4)\n" + bombaDeCalor("S4", "BC4", 1), "Z1=500", "Z3=3000");
        // Z1 with 500 W of gains would need about 1955 W at 8 h, above UT1's 0.5 kW. UT1 is
        // therefore saturated: its demand column shows one unit's 500 W, and the boiler supplies
        // 1000 W for the two.
        assertEquals(500, Datos.columna(horario, "demanda", "UT1")[ENERO_8H], 1);
        assertEquals(1000, Datos.columna(horario, "Energía Suministrada", "Cal1")[ENERO_8H], 1);
        float demanda = Datos.valorInforme(informe, "Gas Demanda", "CAL");
        assertTrue(demanda > 0);
        assertEquals(demanda / 0.92f, Datos.valorInforme(informe, "Gas Energía Final", "CAL"), 1);
        // Z3 with 3000 W of gains never falls below about 22.7 ºC during the 8–22 h hours, so it
        // only cools, through S2, which gives this electricity demand.
        assertTrue(Datos.valorInforme(informe, "Electricidad Demanda", "REF") > 0);
        // S3 and S4 have generators but no hot-water demand, and their post-CALENER figures must
        // still contain no NaN.
        assertFalse(Consola.leer(new File(carpeta, "post.txt")).contains("NaN"));
    }

    @Test
    public void acsSinAcumulador() throws Exception {
        simular("nuevoObjeto(SIS_ACS,P1,S1)\n" + bombaDeCalor("S1", "BC1", 1) + demanda("S1", "D1"), "Z1");
        assertTrue(Datos.valorInforme(informe, "Electricidad Energía Final", "ACS") > 0);
        assertEquals(0, Datos.valorInforme(informe, "Global Demanda", "CAL"), 0);
        // A las 7 h se piden 2093 Wh y la bomba de calor da 1 kW; el resto queda sin cubrir
        assertEquals(2093, Datos.columna(horario, "qDemanda", "D1")[ENERO_7H], 1);
        assertEquals(1093, Datos.columna(horario, "qSinCubrir", "D1")[ENERO_7H], 1);
        // At 8 h the draw is about 91 Wh, below the heat pump's 1 kW, so nothing is left
        // uncovered.
        assertEquals(0, Datos.columna(horario, "qSinCubrir", "D1")[ENERO_8H], 0.01);
    }

    @Test
    public void acsConAcumulador() throws Exception {
        simular("nuevoObjeto(SIS_ACS,P1,S1)\n" + caldera("S1", "Cal1", 1) + demanda("S1", "D1")
            + "nuevoObjeto(EQ_Acumulador_AC,S1,Dep1)\nDep1>setPropiedad(Volumen,150)\n", "Z1");
        assertTrue(Datos.valorInforme(informe, "Gas Energía Final", "ACS") > 0);
        // El depósito cubre la punta de las 7 h y la caldera lo repone después
        assertEquals(0, Datos.columna(horario, "qSinCubrir", "D1")[ENERO_7H], 0.01);
        float[] tDeposito = Datos.columna(horario, "Temperatura Final Depósito", "Dep1");
        // The tank cools at the 7 h draw and is warmer three hours later, once the boiler has
        // recharged it.
        assertTrue(tDeposito[ENERO_7H] < 60);
        assertTrue(tDeposito[ENERO_7H + 3] > tDeposito[ENERO_7H]);
        // At 8 h the 1 kW boiler runs at full power to recharge the tank.
        assertEquals(1000, Datos.columna(horario, "Energía Suministrada", "Cal1")[ENERO_7H + 1], 1);
    }

    @Test
    public void mixtoDaPrimeroElACS() throws Exception {
        simular("nuevoObjeto(SIS_MIXTO,P1,S1)\n" + caldera("S1", "Cal1", 0.6f) + demanda("S1", "D1") + unidad("S1", "UT1", "Z1"), "Z1");
        assertTrue(Datos.valorInforme(informe, "Gas Demanda", "CAL") > 0);
        assertTrue(Datos.valorInforme(informe, "Gas Demanda", "ACS") > 0);
        // A las 8 h el A.C.S. se lleva 91 Wh y la unidad, que pediría 4 kW, recibe lo que queda
        float acs = Datos.columna(horario, "qDemanda", "D1")[ENERO_8H];
        // 91 Wh is consistent with the other half of the 4186 Wh daily draw spread over the
        // remaining 23 hours (2093 / 23 ≈ 91). Z1 would need about 955 W, so UT1 receives 600 W
        // minus the hot-water share.
        assertEquals(600 - acs, Datos.columna(horario, "demanda", "UT1")[ENERO_8H], 1);
    }

    @Test
    public void sistemaSinGenerador() throws Exception {
        Consola c = Consola.ejecutar("nuevoProyecto(Edificio,P1)\nnuevoObjeto(SIS_ACS,P1,S1)\ncomprobar\n");
        // A hot-water system with no equipment must fail comprobar.
        assertTrue(c.salida, c.salida.contains("#Error: El sistema: S1 no tiene generador"));
    }
}
