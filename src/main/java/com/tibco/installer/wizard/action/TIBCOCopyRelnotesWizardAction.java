/*
 * Copies readme, release notes, license and docinfo documents into the release_notes folder under
 * tibcoHome, but only for products that have at least one selected feature. run gathers them in
 * three passes that all write to that folder: each product's own document lists, then matching
 * files in the launch directory, then matching entries in every install session archive. The last
 * two passes also record the copied name on the matching product object. Any exception after the
 * first pass is logged and ends the remaining copying without reaching the caller.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TIBCOCopyRelnotesWizardAction
        extends TIBCOUniversalInstallerAction {
    /**
     * TIBCOCopyRelnotesWizardAction constructor
     */
    public TIBCOCopyRelnotesWizardAction() {
        super();
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The added separator keeps a sibling
     * such as release_notes2 from passing as inside. For example, with dir /opt/t/release_notes,
     * an entry ../a_b_readme.txt resolves to /opt/t/a_b_readme.txt and returns false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Copy Documents
     * 
     * @param documentList
     *            list
     */
    private void copyDocuments(List<Properties> documentList) {

        // A null or empty list copies nothing. Entries without a "name" property and names with no
        // file in the launch directory are skipped without logging.
        if (documentList != null && documentList.size() > 0) {
            for (Properties document : documentList) {
                    String fileName = document.getProperty("name");
                    if (fileName != null) {

                        String src = TIBCOInstaller.launchDirectory + "/" +
                            fileName;
                        String tgt = TIBCOInstaller.tibcoHome +
                            "/release_notes/" + fileName;

                        if (TIBCOFileUtilities.fileExists(src)) {
                            TIBCOFileUtilities.copyFile(src, tgt, true);
                        }
                    }
                }
            
        }
    }

    /**
     * Copies the documents from the product lists first, then from the launch directory, then from
     * the session archives. A file with the same name in a later source is copied again onto the
     * same target.
     */
    public void run() {

        TIBCOLog.debug("::INFO::", 
                        "calling run method", 
                        TIBCOCopyRelnotesWizardAction.class);

        //Iterate through ProductObjects and copy the license /readme's /release notes
        //of products with selected features to release_notes

        for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
            // Products with no selected feature are skipped entirely, including their listed
            // documents.
            if (prodObj.isAnyFeatureSelected()) {
                List<Properties> readmeList = prodObj.getReadmeFileList();
                copyDocuments(readmeList);

                List<Properties> relnotesList = prodObj.getRelnotesFileList();
                copyDocuments(relnotesList);

                List<Properties> licensepdfList = prodObj.getLicenseFileList();
                copyDocuments(licensepdfList);
            }
        }

        try {

            File dir = new File(TIBCOInstaller.launchDirectory);
            // If the launch directory cannot be listed, list returns null. The loop below then
            // throws, so the catch logs the error and the archive pass never runs.
            String[] flist = dir.list();
            File relNotesDir = new File(TIBCOInstaller.tibcoHome +
                    "/release_notes");
            // The folder is created before the launch directory copies. It must also exist before
            // isInsideDirectory compares canonical paths against it.
            if (!relNotesDir.exists()) {
                relNotesDir.mkdirs();
            }

            //look for readme, relnotes, license and docinfo files in launch_dir
            nextFile:
                for (String fileName : flist) {
                    // Only these four suffixes, each with its leading underscore, are picked up.
                    // Every other file in the launch directory is ignored.
                    if (fileName.endsWith("_readme.txt") ||
                        fileName.endsWith("_relnotes.pdf") ||
                        fileName.endsWith("_license.pdf") ||
                        fileName.endsWith("_docinfo.html")) {

                        String[] tempString = TIBCOStringUtilities.split(fileName,
                                                              "_");
                        // The product ID is taken as the piece after the first underscore, so
                        // a_b_readme.txt gives b. A name such as x_readme.txt yields readme.txt,
                        // which matches no product, so nothing is copied.
                        String prodID = tempString[1];
                        TIBCOLog.debug("::INFO::", 
                                        "product ID = " +  prodID,
                                        TIBCOCopyRelnotesWizardAction.class);

                        //iterate over all products and find match for product id
                        for (TIBCOProductObject prodObj : TIBCOInstaller.productObjects) {
                            //if there is a product match look for selected features
                            if (prodObj.getProductID().equals(prodID)) {
                                if (prodObj.isAnyFeatureSelected()) {
                                    TIBCOLog.debug("::INFO::", 
                                                    "copying " + fileName,
                                                    TIBCOCopyRelnotesWizardAction.class);
                                    String src = TIBCOInstaller.launchDirectory +
                                            "/" + fileName;
                                    String tgt = TIBCOInstaller.tibcoHome +
                                            "/release_notes/" + fileName;

                                    TIBCOFileUtilities.copyFile(src, tgt,
                                                              true);

                                    // Names reaching here already passed the underscore-suffix
                                    // test above, so these shorter tests choose the same setter.
                                    if (fileName.endsWith("readme.txt")) {
                                        prodObj.setReadmeFile(fileName);
                                    } else if (fileName.endsWith("relnotes.pdf")) {
                                        prodObj.setRelnotesFile(fileName);
                                    } else if (fileName.endsWith("license.pdf")) {
                                        prodObj.setLicenseFile(fileName);
                                    } else if (fileName.endsWith("docinfo.html")) {
                                        prodObj.setDocInfoFile(fileName);
                                    }
                                }
                                // Stops at the first product whose ID matches, even when it has no
                                // selected feature. A later product object with the same ID is
                                // never examined.
                                break;
                            }
                        }
                    }
                }

            //look for readme, relnotes and license files in installSessionArchive file
            int n;
            // One 1024-byte buffer is reused for every entry of every archive.
            byte[] buf = new byte[1024];

            for (String archiveFile : TIBCOInstaller.installSessionArchiveFiles) {

                File zipFile = new File(archiveFile);
                InputStream inStream;
                OutputStream outStream;

                ZipFile zf = new ZipFile(zipFile, ZipFile.OPEN_READ);
                ZipEntry ze;
                for (Enumeration e = zf.entries(); e.hasMoreElements();) {

                    ze = (ZipEntry) e.nextElement();
                    // Only readme, relnotes and license entries are taken from archives. Docinfo
                    // files come only from the launch directory.
                    if (ze.getName().endsWith("_readme.txt") ||
                        ze.getName().endsWith("_relnotes.pdf") ||
                        ze.getName().endsWith("_license.pdf")) {

                        String[] tempString = TIBCOStringUtilities.split(ze.getName(),
                                                              "_");
                        String prodID = tempString[1];
                        TIBCOLog.debug("::INFO::", 
                                        "product ID = " +  prodID,
                                        TIBCOCopyRelnotesWizardAction.class);

                        // The entry name can contain directory parts, which are kept in the target
                        // path. That is why the containment check follows.
                        File target = new File(TIBCOInstaller.tibcoHome +
                                "/release_notes/" + ze.getName());
                        // An entry whose path resolves outside release_notes is logged and
                        // skipped. All other entries of the archive are still processed.
                        if (!isInsideDirectory(relNotesDir, target)) {
                            TIBCOLog.debug("::ERROR::", 
                                            "skipping archive entry outside release_notes: " + ze.getName(),
                                            TIBCOCopyRelnotesWizardAction.class);
                            continue;
                        }
                        // As in the launch directory pass, only a product with a selected
                        // feature gets its entry written.
                        for (TIBCOProductObject prodObj : 
                             TIBCOInstaller.productObjects) {
                            //if there is a product match look for selected features
                            if (prodObj.getProductID().equals(prodID)) {
                                //look for selected features
                                if (prodObj.isAnyFeatureSelected()) {
                                    TIBCOLog.debug("::INFO::", 
                                                    "copying " + ze.getName(),
                                                    TIBCOCopyRelnotesWizardAction.class);
                                    inStream = zf.getInputStream(ze);
                                    outStream = new FileOutputStream(target);
                                    // read returns -1 at end of entry, which ends the loop. Each
                                    // pass writes only the n bytes actually read.
                                    while((n = inStream.read(buf, 0, buf.length)) > 0) {
                                        outStream.write(buf, 0, n);
                                    }
                                    inStream.close();
                                    outStream.close();
                                    if (ze.getName().endsWith("readme.txt")) {
                                        prodObj.setReadmeFile(ze.getName());
                                    } else if (ze.getName().endsWith("relnotes.pdf")) {
                                        prodObj.setRelnotesFile(ze.getName());
                                    } else if (ze.getName().endsWith("license.pdf")) {
                                        prodObj.setLicenseFile(ze.getName());
                                    } else if (ze.getName().endsWith("docinfo.html")) {
                                        prodObj.setDocInfoFile(ze.getName());
                                    }
                                }
                                // As in the launch directory pass, only the first product with a
                                // matching ID is considered.
                                break;
                            }
                        }
                    }
                }
                // Each archive is closed only after all of its entries have been handled.
                zf.close();
            }

        } catch(Exception e) {
            // The exception's message and stack trace are logged and run returns normally, so the
            // installer continues with whatever was already copied.
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered in TIBCOCopyRelnotesWizardAction", 
                           TIBCOCopyRelnotesWizardAction.class);
            TIBCOLog.debug("::ERROR::", 
                            e.getMessage(),
                            TIBCOCopyRelnotesWizardAction.class);
            TIBCOLog.printStackTrace(e);
        }

    }
}
