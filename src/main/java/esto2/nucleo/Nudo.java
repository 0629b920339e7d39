package esto2.nucleo;

import java.util.ArrayList;
import java.util.TreeMap;

public class Nudo  {

    Nudo padre = null;
    boolean nivelIndependiente = true;

    boolean ultimoIndependiente = false;

    float Valor = 0f;

    ArrayList<Nudo> hijos = new ArrayList<Nudo>();

    boolean interpolar = true;
    float precision = 0.001f;

    /**
     * Leaf and root nodes start from this value. A node built here is independent and has no
     * parent until an add method links it.
     */
    public Nudo(float valor){
            this.Valor=valor;
    }
    
    /**
     * This is a deep copy of the subtree below n. The parent link is shared, not copied, so the
     * copy reports the same level and root as n. A null n leaves the defaults in place.
     */
    public Nudo(Nudo n){
        
        if (n!=null){
            this.padre=n.padre;
            this.Valor=n.Valor;
            this.nivelIndependiente=n.nivelIndependiente;
            ultimoIndependiente=n.ultimoIndependiente;
            for(int i=0;i<n.getNumeroHijos();i++) {
                // Each child is copied by this same constructor, so the whole branch below is
                // duplicated.
                if (n.getHijo(i)!=null)this.hijos.add(new Nudo(n.getHijo(i)));
            }
            this.interpolar=n.interpolar;
        }
        
    }

    public Nudo getRaiz(){
        Nudo raiz=null;
        if (this.padre==null){
            raiz=this;
        }else{
            raiz=this.padre.getRaiz();
        }

        return raiz;
    }

    public Nudo getPadre(){
        return this.padre;
    }

    public int getNumeroHijos(){
        return this.hijos.size();
    }

    public int getNumeroDescendientes(){
        int n=this.hijos.size();
        for (int i=0;i<this.hijos.size();i++){
            n+= this.hijos.get(i).getNumeroDescendientes();
        }
        return n;
    }

    /**
     * This matches by exact float equality and returns the first match, or null when no child has
     * that value.
     */
    public Nudo getHijo(float Valor){
        Nudo nNudo=null;
        int index=-1;
        for (int i=0;(i<this.getNumeroHijos())&&(index==-1);i++){
            if (hijos.get(i).Valor==Valor) index=i;
        }
        if (index>-1) nNudo=hijos.get(index);

        return nNudo;
    }

    public Nudo getHijo(int n){
        Nudo nNudo=null;
        if ((n>-1)&&(n<this.getNumeroHijos())){
            nNudo=hijos.get(n);
        }
        return nNudo;
    }
     // Devuelve el nº de niveles de este Nudo para abajo
    // hay que llamarla desde la raiz para que devuelva el total de niveles
    public int getNivelesTotales(){
        int i=0;
        if (this.hijos.size()>0) i=1+this.hijos.get(0).getNivelesTotales();
        return i;
    }

    // Nivel del Nudo, entendido como número de padres que tiene
    public int getNivel(){
        int nivel=0;
        if (this.padre!=null){
            nivel=1+this.padre.getNivel();
        }
        return nivel;
    }

    // Devuelve Nº de Nudos de totales de la estructura
    public int getNumeroNudosTotales(){
        // This counts every node below the root, not the root itself.
        return this.getRaiz().getNumeroDescendientes();
    }

    // Crea un hijo para Valor y devuelve el Nudo
    protected Nudo addHijoIndependiente(float Valor) {
        Nudo nNudo=new Nudo(Valor);
        nNudo.padre=this;
        this.hijos.add(nNudo);
        return nNudo;
    }

     // Crea un hijo dependiente para Valor y devuelve el Nudo
    protected Nudo addHijoDependiente(float Valor) {
        Nudo nNudo=new Nudo(Valor);
        nNudo.padre=this;
        // A dependent node holds a result value instead of a key. Its parent is flagged as the
        // last independent level, which is where getValor stops descending.
        nNudo.nivelIndependiente=false;
        nNudo.padre.ultimoIndependiente=true;
        this.hijos.add(nNudo);
        return nNudo;
    }
     // Añade un nuevo estado en forma de combinacion de nudos identificados
    // por sus valores del flotante
    public boolean addEstado(float[] valores){
        boolean correcto=false;
        Nudo nNudo=null;
        if (valores.length>0){
            try{
                // The existing child is reused even when this is the last value. Repeating a state
                // therefore adds no second leaf.
                if ((nNudo=this.getHijo(valores[0]))==null){
                    if (valores.length==1){
                        nNudo=this.addHijoDependiente(valores[0]); // Añade un hijo
                    }else{
                        nNudo=this.addHijoIndependiente(valores[0]); // Añade un hijo
                    }
                }
                if (valores.length>1){
                    float[] restoValores=new float[valores.length-1];
                    for (int j = 1; j < valores.length; j++) {
                        restoValores[j-1]=valores[j];
                    }
                    nNudo.addEstado(restoValores);  // lanza la misma operación con los hijos
                }
                correcto=true;
            }catch (Exception E){
                System.out.println("#ERROR: agregando estado");
            }
        }
        return correcto;
    }

        // Carga los valores independientes hasta el número de nivel (número de padres)
    // y los añade como hijos
    public void addNivelIndependiente(int numNivel, float[] valores){
        if (this.getNivel()==numNivel){  // Nivel apropiado
            for (int i=0;i<valores.length;i++){
                this.addHijoIndependiente(valores[i]);
            }
        }else{
            for (int i=0;i<this.getNumeroHijos();i++){ // Baja de nivel en busca del nivel apropiado
                this.getHijo(i).addNivelIndependiente(numNivel, valores);
            }
        }
    }

    /**
     * Depth-first, in child order. This order decides which dependent value goes to which key node
     * in addNivelDependiente.
     */
    private void agregaNudosdelNivel(int nivel, ArrayList<Nudo> nudos){
        if (this.getNivel()==nivel){
            for (int i=0;i<this.getNumeroHijos();i++){
                nudos.add(this.getHijo(i));
            }
        }else{
            for (int i=0;i<this.getNumeroHijos();i++){
                this.getHijo(i).agregaNudosdelNivel(nivel, nudos);
            }
        }

    }

    // Carga el último nivel de valores dependientes, en los nudos independientes ya creados en la estructura
    public void addNivelDependiente(float[] valores){
        int numNiveles=this.getNivelesTotales()-1;
        ArrayList<Nudo> nudos=new ArrayList<Nudo>();
        this.getRaiz().agregaNudosdelNivel(numNiveles, nudos);

        // Comprueba el número de valores
        if (valores.length==nudos.size()){
            for (int i=0;i<valores.length;i++){
                nudos.get(i).addHijoDependiente(valores[i]);
            }
        }else{
            System.out.println("#Error: cargando valores independientes");
        }
    }

    // interpola los valores dependientes entre dos Nudos n1 y n2 (mismo nivel de padre)
    // el factor (0..1) indica si el valor se acerca más a n1 o n2
    protected void interpolaValoresDependientes(Nudo n1, Nudo n2, float factor){
        if (this.nivelIndependiente){
            for (int i=0;i<this.getNumeroHijos();i++){
                this.getHijo(i).interpolaValoresDependientes(n1.getHijo(i), n2.getHijo(i), factor);
            }
        }else{
            this.Valor=n1.Valor+(n2.Valor-n1.Valor)*factor;
        }
    }

    // Devuelve un valor regresado de la estructura en base a los valores introducidos de la variable independiente
    public float getValor(float[] valoresIndependientes){
        float valor=-99.9f;
        if (valoresIndependientes.length>(this.getNumeroDescendientes()-1)) {
            System.out.println("#ERROR: nº de valores independientes sobrepasado.");
            return -99.9f;
        }

        TreeMap<Float,Nudo> T=new TreeMap<Float,Nudo>();
        for (int i=0;i<this.getNumeroHijos();i++){ // Hijos ordenados por Valor
            T.put(this.hijos.get(i).Valor, this.hijos.get(i));
        }
        ArrayList<Nudo> ordenados=new ArrayList<Nudo>(T.values());
        int n=ordenados.size();

        float valorBuscado=valoresIndependientes[0];
        Nudo anterior=null, posterior=null;
        // Comprueba los límites primero
        if (valorBuscado<ordenados.get(0).Valor){  // Valor por abajo
            if (n>1){ // le busco otro valor para extrapolar
                anterior=ordenados.get(0);
                posterior=ordenados.get(1);
            }else{
                System.out.println("#ERROR: imposible extrapolar con solo un valor");
                anterior=ordenados.get(0);
                posterior=ordenados.get(0);
            }
        }else if (valorBuscado==ordenados.get(0).Valor){
            anterior=ordenados.get(0);
            posterior=ordenados.get(0);
        }else if (valorBuscado==ordenados.get(n-1).Valor){
            anterior=ordenados.get(n-1);
            posterior=ordenados.get(n-1);
        }else if (valorBuscado>ordenados.get(n-1).Valor){ // Valor por arriba
            if (n>1){ // le busco otro valor para extrapolar
                anterior=ordenados.get(n-2); // anterior
                posterior=ordenados.get(n-1); // posterior
            }else{ // con un solo valor, ese valor
                anterior=ordenados.get(0);
                posterior=ordenados.get(0);
            }
        }else{ // Interpola

            // In this branch the first child is below valorBuscado, so a match is found at i>=1
            // and i-1 stays in range.
            for (int i=0;(i<n)&&(anterior==null);i++){
                if (ordenados.get(i).Valor>valorBuscado){ // si el valorBuscado cae entre este y el anterior...
                    anterior=ordenados.get(i-1); // anterior
                    posterior=ordenados.get(i); // posterior
                }
            }

        }

        // The copy carries anterior's subtree, which is overwritten with interpolated dependent
        // values so the next level works on blended data.
        Nudo nNudo=new Nudo(anterior);
        nNudo.Valor=valorBuscado;

        float denominador=Math.abs(posterior.Valor-anterior.Valor);
        float factor=0;
        // factor is the signed distance from anterior in units of the key step. For example, 30.5
        // between 30 and 31 gives 0.5, so 3024 and 3124 blend to 3074. A value of 29 below 30 and
        // 31 gives -1, which extrapolates to 2924. An exact hit on a bound gives a zero
        // denominator and factor 0.
        if (denominador>0) factor=(valorBuscado-anterior.Valor)/(denominador); // interpola/extrapola un factor según su distancia al valor buscado
        nNudo.interpolaValoresDependientes(anterior, posterior, factor); // Interpola los valores dependientes

        // Despeja las siguientes variables independientes
        if (!nNudo.ultimoIndependiente){
            float[] restoValoresIndependientes=new float[valoresIndependientes.length-1];
            for (int i=0;i<restoValoresIndependientes.length;i++) {
                restoValoresIndependientes[i]=valoresIndependientes[i+1];
            }
            valor=nNudo.getValor(restoValoresIndependientes);
        }else{
            // At the last independent level, the single dependent child holds the result.
            valor=nNudo.getHijo(0).Valor;
        }

        return valor;
    }

    public static void main(String[] args) {

    // Prueba de métodos

    Nudo n=new Nudo(0.0f);

    n.addEstado(new float[]{30f,24f,3024f});
    n.addEstado(new float[]{30f,26f,3026f});
    n.addEstado(new float[]{30f,27f,3027f});
    n.addEstado(new float[]{31f,24f,3124f});
    n.addEstado(new float[]{31f,26f,3126f});
    n.addEstado(new float[]{31f,27f,3127f});
    n.addEstado(new float[]{32f,24f,3224f});
    n.addEstado(new float[]{32f,26f,3226f});
    n.addEstado(new float[]{32f,27f,3227f});

    System.out.println("Número hijos del raiz: "+n.getNumeroHijos());
    System.out.println("Número de nudos: "+n.getNumeroNudosTotales());
    System.out.println("Niveles: "+n.getNivelesTotales());


    // Estructura independientes + dependientes

    Nudo n2=new Nudo(0.0f);
    n2.addNivelIndependiente(0, new float[]{30f,31f,32f});
    n2.addNivelIndependiente(1, new float[]{24f,25f,26f});
    n2.addNivelDependiente(new float[]{3024f,3025f,3026f,3124f,3125f,3126f,3224f,3225f,3226f});

    System.out.println("Número hijos del raiz: "+n2.getNumeroHijos());
    System.out.println("Número de nudos: "+n2.getNumeroNudosTotales());
    System.out.println("Niveles: "+n2.getNivelesTotales());

    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{30f,24f})+"...valor del arbol");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{30.5f,24f})+"...interpolacion en 1ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{30f,24.5f})+"...interpolacion en 2ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{30.5f,24.5f})+"...interpolacion en 1ª y 2ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{29f,24f})+"...extrapolacion por delante en 1ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{30f,23f})+"...extrapolacion por delante en 2ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{29f,23f})+"...extrapolacion por delante en 1ª y 2ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{33f,24f})+"...extrapolacion por detrás en 1ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{30f,27f})+"...extrapolacion por detrás en 2ª variable");
    System.out.println("Valor interpolado:"+ n2.getValor(new float[]{33f,27f})+"...extrapolacion por detrás en 1ª y 2ª variable");
    
}
}
