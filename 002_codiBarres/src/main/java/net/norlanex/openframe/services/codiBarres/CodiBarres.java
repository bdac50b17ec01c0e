/*
 * Builds Code 128 family barcodes with the Barbecue library and renders them as PNG bytes held in
 * memory, without the human-readable text and on a white background. Both getCodiBarres overloads
 * share the same rendering steps; one creates the barcode from a string, the other takes a
 * ready-made Barcode. creaFitxer calls the Barcode overload and writes its bytes to disk, and main
 * uses it to produce one file per symbology variant for the same code.
 */
package net.norlanex.openframe.services.codiBarres;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

/**
 * Classe per generar codis de barres.
 * Fa us de la llibreria Barbecue.
 * 
 * Aquesta classe fa els codis de barres en format c128.
 */
public class CodiBarres {

    /**
     * Public and not final, so any caller can change it; file names are appended with no
     * separator, so the value must end with one, as the drive root here does.
     */
    public static String PATH = "c:\\";

    /**
     * Torna un stream de bytes amb el codi de barres c128 generat en format png
     * @param codiAGenerar codi a representar
     * @return la imatge png del codi de barres
     * @throws Exception
     */
    public static ByteArrayOutputStream getCodiBarres(String codiAGenerar) throws Exception

    {
        // Crear el codi de barres
        Barcode barcode = BarcodeFactory.createCode128(codiAGenerar);
                
        ByteArrayOutputStream codiBarresStream = new ByteArrayOutputStream();

        // Draws the barcode without the text below (and with a white background)
        barcode.setDrawingText(false);
        // Text and background must be set before getImage, since the image is rendered from the
        // barcode's current settings.
        barcode.setBackground(Color.WHITE);

        // Desar-ho a format png
        BufferedImage bufferedImage = BarcodeImageHandler.getImage(barcode);
        ImageIO.write(bufferedImage, "png", codiBarresStream);

        // The stream already holds the complete PNG; callers read it with toByteArray.
        return codiBarresStream;

    }

    /**
     * Torna un stream de bytes amb el codi de barres donat en format png
     * @param barcode codi de barres a representar
     * @return la imatge png del codi de barres
     * @throws Exception
     */
    public static ByteArrayOutputStream getCodiBarres(Barcode barcode) throws Exception

    {
        ByteArrayOutputStream codiBarresStream = new ByteArrayOutputStream();

        // Draws the barcode without the text below (and with a white background)
        barcode.setDrawingText(false);
        // These setters change the caller's Barcode object itself, so the barcode keeps the hidden
        // text and white background after this call returns.
        barcode.setBackground(Color.WHITE);

        // Desar-ho a format png
        BufferedImage bufferedImage = BarcodeImageHandler.getImage(barcode);
        ImageIO.write(bufferedImage, "png", codiBarresStream);

        return codiBarresStream;

    }


    //TEST
    public static void main(String[] args) {

        // The value is all digits and has an even length of 46, so the digit-only createCode128C
        // variant can also encode it.
        String codi = "9050700811001501651210000107413121000000033000";

        // A failure in any factory call or file write skips all later files, and the error is only
        // printed.
        try {

            System.out.println("Generant codi de barres c128 per '" + codi + "'");

            /**
             *      *****************************EAN128*****************************
             */
            Barcode barcodeEAN128 = BarcodeFactory.createEAN128(codi);

            /**
             *      *****************************C128*****************************
             */
            Barcode barcode128 = BarcodeFactory.createCode128(codi);

            /**
             *      *****************************CODE128A*****************************
             */
            Barcode barcode128A = BarcodeFactory.createCode128A(codi);

            /**
             *      *****************************CODE128B*****************************
             */
            Barcode barcode128B = BarcodeFactory.createCode128B(codi);

            /**
             *      *****************************CODE128C*****************************
             */
            Barcode barcode128C = BarcodeFactory.createCode128C(codi); // just nums!

            //------------------ Generar la imatge i desar-la --------------------

            //EAN128
            creaFitxer(barcodeEAN128, PATH + "barcodeEAN128.png");

            //C128
            creaFitxer(barcode128, PATH + "barcode128.png");

            //CODE128A
            creaFitxer(barcode128A, PATH + "barcode128A.png");

            //CODE128B
            creaFitxer(barcode128B, PATH + "barcode128B.png");

            //CODE128C
            creaFitxer(barcode128C, PATH + "barcode128C.png");

        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Desa el codi de barres en format png al fitxer indicat
     * @param barcode codi de barres a desar
     * @param file ruta del fitxer de sortida
     * @throws Exception
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void creaFitxer(Barcode barcode, String file) throws Exception, FileNotFoundException,
                                                                        IOException {
        // The PNG is fully rendered in memory before any file is opened, so a rendering failure
        // never leaves an empty file.
        ByteArrayOutputStream out = getCodiBarres(barcode);

        File f = new File(file);

        System.out.println("Codi generat.\nDesant a fitxer...");

        // Opening without append replaces any existing file at that path.
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(out.toByteArray()); //get.. returns a BAOS (ByteArrayOutputStream)
        fos.flush();
        // No try/finally surrounds these calls, so an exception from write leaves the stream open.
        fos.close();

        // If PATH is relative, the printed path is resolved against the current working directory.
        System.out.println("Codi de barres generat correctament a " + f.getAbsolutePath());

    }
}
