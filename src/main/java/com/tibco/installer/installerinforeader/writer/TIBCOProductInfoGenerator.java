package com.tibco.installer.installerinforeader.writer;

import com.tibco.installer.installerinforeader.reader.TIBCOInstalledEnvironmentObject;
import com.tibco.installer.installerinforeader.reader.TIBCOInstalledFeatureObject;
import com.tibco.installer.installerinforeader.reader.TIBCOInstalledProductObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Writes the plain text report of the TIBCO environments, their installed products and the
 * features of each product: the text counterpart of TIBCOJsonWriter.
 */
public class TIBCOProductInfoGenerator {


    /**
     * Writes all TIBCO environments, their installed products and features to a text file.
     *
     * @param teiList
     *     TIBCO environments to be written
     * @param fileLoc
     *     Output file location
     * @throws IOException
     *     if the file can not be written
     */
    public static void generateProductInfoFileWithAllTibcoHomes(List<TIBCOInstalledEnvironmentObject> teiList, String fileLoc) throws IOException{

        File outputLoc = new File(fileLoc);
        // Creates any missing parent directories before the stream opens the file.
        outputLoc.getParentFile().mkdirs();

        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileLoc)));

        for(TIBCOInstalledEnvironmentObject tei: teiList){
            out.write("TIBCO Environment: " + tei.getName());
            out.newLine();
            out.write("   Location: " + tei.getLocation());
            out.newLine();
            out.write("   Description: " + tei.getDesc());
            out.newLine();
            out.write("   Config Dir Location: " + tei.getConfigDirLocation());
            out.newLine();

            for(TIBCOInstalledProductObject tipo: tei.getTibcoInstalledProductObjects()){
                out.write("   Product: " + tipo.getName());
                out.newLine();
                out.write("      ID: " + tipo.getID());
                out.newLine();
                out.write("      Version: " + tipo.getVersion());
                out.newLine();
                out.write("      Date Installed: " + tipo.getTimeStamp());
                out.newLine();

                for(TIBCOInstalledFeatureObject tfo: tipo.getTibcoInstalledFeatureObjects()){
                    out.write("      Feature: " + tfo.getName() + " " + tfo.getVersion());
                    out.newLine();
                }
            }
            out.newLine();
        }

        out.close();
        System.out.println("Created file " + fileLoc);
    }
}
