package com.tibco.installer.installerinforeader.json;

import com.tibco.installer.installerinforeader.reader.TIBCOInstalledEnvironmentObject;
import com.tibco.installer.installerinforeader.reader.TIBCOInstalledProductObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Builds the JSON text by hand, line by line with fixed indentation. Each value is placed between
 * quotes as its getter returns it, with backslashes and quotes escaped.
 */
public class TIBCOJsonWriter {


    private static char fsp = File.separatorChar;

    /**
     * Writes all TIBCO environments and their installed products to a JSON file.
     *
     * @param teiList
     *     TIBCO environments to be written
     * @param fileLoc
     *     Output file location
     */
    public static void generateJsonFileWithAllTibcoHomes(List<TIBCOInstalledEnvironmentObject> teiList, String fileLoc){

        File outputLoc = new File(fileLoc);
        // Creates any missing parent directories before the stream opens the file.
        outputLoc.getParentFile().mkdirs();

        try{

            // FileOutputStream replaces the contents of an existing file at this path. The writer
            // uses the platform default charset.
            FileOutputStream fos = new FileOutputStream(fileLoc);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter out = new BufferedWriter(osw);

            out.write("{");
            out.newLine();

            out.write("   \"format\":1.0,");
            out.newLine();

            out.write("   \"environments\": [");
            out.newLine();

            // Counts the environments written so far. The counter decides whether the closing
            // brace gets a trailing comma. With an empty list the array is just "[" and "]" on
            // separate lines.
            int i=0;
            for(TIBCOInstalledEnvironmentObject tei: teiList){
                out.write("      {");
                out.newLine();

                out.write("         \"name\":\""+escape(tei.getName()) + "\",");
                out.newLine();

                out.write("         \"path\":\""+escape(tei.getLocation()) + "\",");
                out.newLine();

                List<TIBCOInstalledProductObject> tipoList = tei.getTibcoInstalledProductObjects();

                // "installations" is the last member of each environment object, so it is written
                // without a trailing comma.
                generateProducDefInfo(out,tipoList);

                i++;
                out.newLine();
                // no trailing comma after the last environment
                if(i==teiList.size()){
                    out.write("      }");
                }else{
                    out.write("      },");

                }

                out.newLine();

            }


            out.write("   ]");

            out.newLine();
            out.write("}");
            // Closing flushes the buffer. Any exception is printed and swallowed, so the caller is
            // not told that writing failed.
            out.close();
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Writes the "installations" JSON array for the given products.
     *
     * @param out
     *     Writer to write to
     * @param tipoList
     *     Installed products to be written
     * @throws IOException
     *     if writing fails
     */
    public static void generateProducDefInfo(BufferedWriter out, List<TIBCOInstalledProductObject> tipoList) throws IOException{
        out.write("         \"installations\": [");
        out.newLine();

        int i=0;
        for(TIBCOInstalledProductObject tipo: tipoList){
            out.write("            {");
            out.newLine();
            out.write("               \"id\":\""+escape(tipo.getID()) + "\",");
            out.newLine();
            out.write("               \"name\":\""+escape(tipo.getName()) + "\",");
            out.newLine();
            out.write("               \"version\":\""+escape(tipo.getVersion()) + "\",");
            out.newLine();
            // dateInstalled is the last member of the product object, so it has no trailing comma.
            out.write("               \"dateInstalled\":\""+escape(tipo.getTimeStamp()) + "\"");
            out.newLine();
            i++;

            if(i==tipoList.size()){
                out.write("            }");
            }else{
                out.write("            },");

            }

            out.newLine();
        }

        // Writes no newline after the bracket; callers add their own line break.
        out.write("         ]");

    }


    /**
     * Escapes the backslashes and quotes of a value for a JSON string.
     */
    private static String escape(String value){
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }


    /**
     * Writes the given installed products to a JSON file.
     *
     * @param tipoList
     *     Installed products to be written
     * @param fileLoc
     *     Output file location
     */
    public static void generateJsonFile(List<TIBCOInstalledProductObject> tipoList,String fileLoc){
        File outputLoc = new File(fileLoc);
        outputLoc.getParentFile().mkdirs();

        try{

            FileOutputStream fos = new FileOutputStream(fileLoc);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            BufferedWriter out = new BufferedWriter(osw);


            out.write("{");
            out.newLine();
            generateProducDefInfo(out,tipoList);
            out.newLine();
            out.write("}");
            out.close();
            System.out.println("Created file " + fileLoc);

        }catch(Exception e){
            e.printStackTrace();
        }
    }


}
