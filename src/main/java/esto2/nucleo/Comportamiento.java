/*
 * Holds the general settings of a behaviour: how many independent variables it takes, which object
 * and property types it applies to, and whether extrapolation is allowed. It also keeps a name,
 * minimum and maximum property for each variable in step with that count. The constructor
 * registers the four general properties through addPropiedad. actualizarPropiedades is called with
 * whichever property changed, and either rebuilds the per-variable properties or refreshes the
 * cached extrapolar flag. getValor returns the constant 1 whatever the inputs.
 */
package esto2.nucleo;

import java.util.ArrayList;

public class Comportamiento extends ObjetoHijo {

    protected char separador = ';';
    // propiedades generales del comportamiento
    protected PropiedadInt numeroVariablesIndependientes;
    protected PropiedadString tipoObjetoAplicable;
    protected PropiedadString tipoPropiedadAplicable;
    /**
     * Parallel lists: index i in each holds the name, lower limit and upper limit of independent
     * variable i+1, and all three are rebuilt together so their lengths stay equal to nVI.
     */
    protected ArrayList<PropiedadString> nombreVI = new ArrayList<PropiedadString>();
    protected ArrayList<PropiedadFloat> minVI = new ArrayList<PropiedadFloat>();
    protected ArrayList<PropiedadFloat> maxVI = new ArrayList<PropiedadFloat>();
    protected PropiedadInt permitirExtrapolar;
    /**
     * Count the per-variable lists were last built for; comparing it with the property is what
     * makes re-setting the same count a no-op.
     */
    protected int nVI = 0;
    /**
     * Cached form of permitirExtrapolar, true only when that property equals 1; it starts true to
     * match the property's default of 1.
     */
    protected boolean extrapolar = true;

    public Comportamiento(String nombre) {
        super(nombre);
        // Lista de propiedades generales para un comportamiento
        addPropiedad(numeroVariablesIndependientes = 
                new PropiedadInt("numeroVariablesIndependientes",
                "nº variables", 0));
        addPropiedad(tipoObjetoAplicable = new PropiedadString("tipoObjeto",
                "Objeto que contempla este comportamiento", ""));
        addPropiedad(tipoPropiedadAplicable = new PropiedadString("tipoPropiedad",
                "Propiedad que puede aceptar este comportamiento", ""));
        addPropiedad(permitirExtrapolar = 
                        new PropiedadInt("permitirExtrapolar",
                "Permite la extrapolación de la tabla/curva", 1));
    }

    @Override
    public void actualizarPropiedades(Propiedad P) {
        // Lets the parent class react to the change before the behaviour-specific handling below.
        super.actualizarPropiedades(P);

        PropiedadFloat nPF;
        PropiedadString nPS;

        if (P == numeroVariablesIndependientes) {
            // Setting the same count again keeps the existing names and limits. A new count drops
            // the old ones and gives variable i the suffix i+1, so a count of 2 gives nombreVI_1,
            // minVI_1, maxVI_1, nombreVI_2, minVI_2 and maxVI_2.
            if (nVI != numeroVariablesIndependientes.getValor()) {
                // The old per-variable properties are removed from the property list before the
                // lists are replaced, so stale nombreVI_, minVI_ and maxVI_ entries do not remain
                // next to the new ones.
                for (int i = 0; i < nombreVI.size(); i++) {
                    delPropiedad(nombreVI.get(i));
                    delPropiedad(minVI.get(i));
                    delPropiedad(maxVI.get(i));
                }
                nVI = numeroVariablesIndependientes.getValor();
                nombreVI = new ArrayList<PropiedadString>();
                minVI = new ArrayList<PropiedadFloat>();
                maxVI = new ArrayList<PropiedadFloat>();
                for (int i = 0; i < nVI; i++) {
                    nombreVI.add(nPS = new PropiedadString("nombreVI_"
                            + String.valueOf(i + 1), 
                            "nombre de la variable independiente nº:" + 
                            String.valueOf(i + 1), ""));
                    addPropiedad(nPS);

                    // Each variable starts with a blank name and limits of -1e20 and 1e20, shown
                    // with format 0.00.
                    minVI.add(nPF = new PropiedadFloat("minVI_" 
                            + String.valueOf(i + 1),
                            "mínimo de la variable independiente nº:" +
                            String.valueOf(i + 1), -1e20f, "0.00"));
                    addPropiedad(nPF);


                    maxVI.add(nPF = new PropiedadFloat("maxVI_" +
                            String.valueOf(i + 1),
                            "máximo de la variable independiente nº:" + 
                                String.valueOf(i + 1), 1e20f, "0.00"));
                    addPropiedad(nPF);
                }
            }
        } else if (P == permitirExtrapolar) { // propiedad extrapolar
            // Any value other than 1, such as 0 or 2, leaves extrapolation disabled.
            this.extrapolar = false;
            if (permitirExtrapolar.getValor() == 1) {
                this.extrapolar = true;
            }

        }
    }

    /**
     * The array is not read and nVI is not checked; every call yields 1.
     */
    public float getValor(float[] variablesIndependientes) {
        return 1;
    }
} // class Comportamiento
