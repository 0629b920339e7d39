package esto2.edificios.FC;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TablaComportamientoTest {

    /** Tabla definida por sus propiedades y comprobada, como la deja comprobar() antes de simular */
    private TablaComportamiento tabla(String... propiedades) throws Exception {
        TablaComportamiento t = new TablaComportamiento("T");
        for (int i = 0; i < propiedades.length; i += 2)
            t.setPropiedad(propiedades[i], propiedades[i + 1]);
        // The table must pass its checks with zero errors before it is queried.
        assertEquals(0, t.checkPropiedades());
        return t;
    }

    /** Niveles en orden descendente, y un nivel de un solo valor fuera de su rango */
    @Test
    public void nivelesDesordenadosYDeUnValor() throws Exception {
        // Descending levels still interpolate: 25 between 30→3 and 20→2 gives 2.5, and 35 beyond
        // 30 extends the same line to 3.5.
        TablaComportamiento t = tabla("numeroVariablesIndependientes", "1", "valoresVI_1", "30;20", "valoresVD", "3;2");
        assertEquals(2.5f, t.getValor(new float[] {25}), 1e-4);
        assertEquals(3.5f, t.getValor(new float[] {35}), 1e-4);
        // A single level yields its value on both sides.
        t = tabla("numeroVariablesIndependientes", "1", "valoresVI_1", "20", "valoresVD", "7");
        assertEquals(7, t.getValor(new float[] {25}), 1e-4);
        assertEquals(7, t.getValor(new float[] {15}), 1e-4);
    }
}
