package esto2.nucleo;

import java.util.ArrayList;

public class Orden {

    private ArrayList<String> ordenes; // Orden en formato de array de Strings

    public Orden() {
        ordenes=new ArrayList<String>();
    }

    // Carga la orden en formato String en un Array de palabras
    // -1: error, 0: sin campos antes del punto y coma, 1: orden cargada
    public int cargar(String orden) {
        ordenes.clear();
        String trozo="";

        for (int i=0;i<orden.length();i++) {
            char leido=orden.charAt(i);
            if (leido=='\"') {              // Comillas
                // Quoted text becomes one field with its spaces kept. The character right after
                // the closing quote is skipped too.
                int cierraComillas=orden.indexOf("\"",i+1);
                if (cierraComillas==-1) {
                        System.out.println("# Cierre de comillas no encontrado");
                    return -1;
                }
                String entreComillas=orden.substring(i+1,cierraComillas);
                ordenes.add(entreComillas);
                i=cierraComillas+1;
            } else if (leido==';') {        // Punto y coma, comentario
                // Text after ';' is ignored. A word still pending at ';' is stored first.
                if (!trozo.equals("")) ordenes.add(trozo);
                if (ordenes.size()==0) return 0;
                return 1;
            } else if ((leido!=' ')&&(leido!='\t')) {    // otro caracter
                if ((leido=='>')||(leido==',')||(leido=='(')||(leido==')')) {    // separador
                    // Consecutive separators store an empty field, since trozo is added even when
                    // empty.
                    String comando=new String(trozo);
                    ordenes.add(comando);           // almacena el comando
                    trozo="";
                } else {                            // carácter normal
                    trozo+=leido;
                }
            }
        }
        if (trozo.equals("")) return 1;     // Si no hay trozos que almacenar
        ordenes.add(new String(trozo));    // almacena el comando
        return 1;
    }

    public int getNCampos() {
        return ordenes.size();
    }

    public String getCampo(int i) {
        assert(i<ordenes.size());
        return ordenes.get(i);
    }

    public boolean igualCampo(int i, String cadena) {
        // i must be below getNCampos(), or get throws.
        if (ordenes.get(i).equals(cadena)) return true;
        return false;
    }

    public boolean testNCampos(int n) {
        if (getNCampos()!=n) {
                System.out.println("# Error en el número de argumentos");
            return false;
        }
        return true;
    }

    // Borra campo i
    public void borrarCampo(int i) {
        assert(i<ordenes.size());
        ordenes.remove(i);
    }
}
