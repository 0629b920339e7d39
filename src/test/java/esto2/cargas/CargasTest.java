/*
 * Drives the console program with orders that build a material, a wall type with one layer and a
 * wall. The tests then check what mostrar, listar, comprobar and the detailed report print. MURO
 * leaves MU1 without a wall type, so each test must either assign one or expect that error.
 */
package esto2.cargas;

import static org.junit.Assert.assertTrue;

import esto2.Consola;

import java.io.File;

import org.junit.Test;

public class CargasTest {

    private static final String MURO = "nuevoProyecto(Edificio,P1)\nnuevoObjeto(Material,P1,M1)\n"
        + "M1>setPropiedad(conductividad,0.5)\nnuevoObjeto(TipoMuro,P1,TM1)\nnuevoObjeto(Capa,TM1,C1)\n"
        + "C1>setPropiedad(material,M1)\nC1>setPropiedad(espesor,0.2)\nnuevoObjeto(Muro,P1,MU1)\n";

    @Test
    public void muroConSusCapas() throws Exception {
        File salida = Consola.carpeta();
        // The density of -3 is not kept: the expected mostrar output still shows the default
        // 1000.0.
        Consola c = Consola.ejecutar(MURO + "P1>setPropiedad(pathSalida," + salida + ")\nM1>setPropiedad(densidad,-3)\n"
            + "MU1>setPropiedad(tipoMuro,TM1)\nMU1>setPropiedad(superficie,12)\nM1>mostrar\nTM1>listar\ncomprobar\n"
            + "P1>escribirInformeDetallado(det.txt)\n");
        assertTrue(c.salida, c.salida.contains("conductividad:, 0.500, (Valor de usuario)\ndensidad:, 1000.0, (Valor por defecto)"));
        assertTrue(c.salida, c.salida.contains("Objetos hijos de: TM1\nC1\n"));
        assertTrue(c.salida, c.salida.contains("Comprobación terminada sin errores"));
        // The detailed report is written into the pathSalida folder, so only its file name was
        // given.
        String informe = Consola.leer(new File(salida, "det.txt"));
        // Numbers print with three decimals for espesor and two for superficie.
        assertTrue(informe, informe.contains("Objeto:, C1\nClase:, class esto2.cargas.Capa\nObjeto padre:, TM1\nPropiedades: \n"
            + "material:, M1, (Valor de usuario)\nespesor:, 0.200, (Valor de usuario)"));
        assertTrue(informe, informe.contains("tipoMuro:, TM1, (Valor de usuario)\nsuperficie:, 12.00, (Valor de usuario)"));
    }

    @Test
    public void capaSinMaterialYMuroSinTipo() throws Exception {
        // TM1 is a wall type, not a material, so assigning it to C2 is rejected and C2 stays
        // without a material. C1 keeps M1 and raises no error.
        Consola c = Consola.ejecutar(MURO + "nuevoObjeto(Capa,TM1,C2)\nC2>setPropiedad(material,TM1)\ncomprobar\n");
        assertTrue(c.salida, c.salida.contains("#Error: El objeto: TM1 no es una opción válida"));
        // Exactly two errors are expected, with the layer's error before the wall's.
        assertTrue(c.salida, c.salida.contains("#Error: La capa: C2 no tiene material asignado\n"
            + "#Error: El muro: MU1 no tiene tipo de muro asignado\nComprobación terminada con 2 error(es)"));
    }
}
