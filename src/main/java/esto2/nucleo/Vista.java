/*
 * Declares two parameterless callbacks, actualizar and eliminar, for implementing classes.
 */
package esto2.nucleo;

public interface Vista {
	public void actualizar();
	public void eliminar();
}
