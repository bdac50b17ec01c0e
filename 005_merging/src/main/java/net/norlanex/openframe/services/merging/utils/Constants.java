package net.norlanex.openframe.services.merging.utils;

/**
 * Classe que conte totes les constants de utilitat per al generator
 */
public class Constants {

	/** Constructor */
	private Constants() {

	}

	/** Constant del fitxer on es troba el document principal. */
	public static final String CONTENT = "content.xml";

	/** Constant del fitxer de l'estil del document. */
	public static final String STYLES = "styles.xml";

	/** Constant del nom temporal. */
	public static final String TEMP = "Temp_";

	/** Constant de l'extensio del document. */
	public static final String EXT = ".odt";

	/** Constant del prefix del nom del document. */
	public static final String DOC = "Doc_";

}
