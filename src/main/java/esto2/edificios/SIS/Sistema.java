package esto2.edificios.SIS;

import esto2.edificios.TipoEnergia;

/**
 * Implementations compute the value of energy type v over the range i1 to i2 and return it as a
 * float.
 */
public interface Sistema
{
    // Calcula y devuelve el valor de la variable v entre i1 y i2
    public float getValorFinal(int i1,int i2,TipoEnergia v);
}
