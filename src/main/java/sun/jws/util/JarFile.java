/*
 * Keeps a simple archive as an in-memory table of named byte buffers and moves it between streams
 * and the file system. open() reads the archive from a local file or another URL into the table
 * unless a source directory was given, addFile() copies local files into it, and the extract
 * methods write entries under a directory after a containment check. close() writes the table back
 * to a local file in the line-based layout readJar() parses: a count line, then per entry a name
 * line, a length line, the raw bytes and a newline. Entry names are stored in LocalName.replace
 * form and handed out in LocalName.get form. Most public operations report failure as a returned
 * message string, with null meaning success.
 */
package sun.jws.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import sun.jpro.i18n.I18N;

public class JarFile {

    /**
     * Upper bound on the bytes asked for in one read call in readJarEntry, and the copy buffer
     * size in addFile.
     */
    static final int BUF_SIZE = 8192;
    static final boolean DEBUG = false;
    
    /**
     * Name exactly as given to the constructor; only getFilename returns it, while all I/O goes
     * through URLjarFilename.
     */
    String jarFilename;
    /**
     * URL form of the archive location; the constructor turns plain paths into "file:" URLs, and
     * later code strips those five characters to get back a local path.
     */
    String URLjarFilename;
    String sourceDir;
    /**
     * Maps entry names, in LocalName.replace form, to ByteArrayOutputStreams holding their bytes;
     * stays null until readJar or the first successful addFile creates it.
     */
    Hashtable index;
    /**
     * Stream that open() prepares for readJar, which closes it when parsing ends.
     */
    BufferedInputStream in;
    
   /*
    * If we were passed in a filename instead of a URL, create a URL. 
    */
    public JarFile(String filename) {
	this(null, filename);
    }

   /*
    * When sourceDir is set, the jar is not read on open() and files
    * added with addFile() are taken from sourceDir.
    */
   public JarFile(String sourceDir, String filename) {
       this.sourceDir = sourceDir;
       jarFilename = filename;
       in = null;
       if (FileName.isURL(filename)) {
	   URLjarFilename = filename;
       }
       else {
	   URLjarFilename = "file:" + LocalName.replace(new File(filename).getAbsolutePath());
       }
    }

   /* open up a jar file for access */
    public String open() {
	String ext = I18N.getNonLocalizedString("jws.portfolio.jarextension");
	// Rejected before any I/O; the message joins the URL, a localized note and the required
	// extension.
	if (!URLjarFilename.endsWith(ext)) {
           return URLjarFilename +
	 	     I18N.getMsg(
		     "sun.jws.util.JarFile.__must__have__a__filenam.10")
		     + ext;
	}

	if (FileName.isFileURL(URLjarFilename)) {
	    try {
		File jarFile = new File(URLjarFilename.substring(5));

		// With a source directory the existing archive is not read, so no stream is opened and
		// open() succeeds with no table.
		if (sourceDir == null) {
		    in = new BufferedInputStream(
			     new FileInputStream(jarFile));
		}
	    }
	    catch (java.io.FileNotFoundException e) {
		return I18N.getMsg(
			  "sun.jws.util.JarFile.FileNotFoundExceptio.11") +
			  URLjarFilename;
	    }
	}
	else if (FileName.isURL(URLjarFilename)) {
	    try {
		// Other URLs are read through their connection's input stream; this stream is opened even
		// when sourceDir is set, but is then not parsed.
		URL url = new URL(URLjarFilename);
		URLConnection uc = url.openConnection();
		InputStream urlIn = uc.getInputStream();
		in = new BufferedInputStream(urlIn);
	    }
	    catch(MalformedURLException e) {
		return "MalformedURLException: " + URLjarFilename;
	    }
	    catch(IOException e) {
		return I18N.getMsg(
			  "sun.jws.util.JarFile.IOException__opening__.12") + URLjarFilename;
	    }
	}

	if (sourceDir == null) {
	    String res = readJar(in);
	    if (res != null) {
		return res;
	    }
       }

       return null;
    }

    public void remove() {
	if (FileName.isFileURL(URLjarFilename)) {
	    // Only a jar named by a file URL is deleted; for other URLs nothing happens, and the
	    // result of delete() is not checked.
	    File jarFile = new File(URLjarFilename.substring(5));
	    jarFile.delete();
	}
    }

    String readJar(BufferedInputStream input) {
	DataInputStream dataIn = new DataInputStream(input);

	// Read the number of entries in the Jar
	String entries = null;
	int numEntries = 0;
	try {
	    entries = dataIn.readLine();
	}
	catch(IOException e) {
	    return I18N.getMsg(
		      "sun.jws.util.JarFile.Could__not__read__numbe.13");
	}
	try {
	    // Integer.valueOf(null) also throws NumberFormatException, so an empty stream reaches the
	    // same handler as a non-numeric first line.
	    numEntries = Integer.valueOf(entries).intValue();
	} catch (java.lang.NumberFormatException e) {
	    try {
		input.close();
	    } catch (IOException ex) {} // ignore exception on close of input
	    if (entries == null) {	// empty file
		return I18N.getMsg(
			  "sun.jws.util.JarFile.Could__not__read__numbe.13");
	    }
	    // A non-numeric first line is itself returned as the error message.
	    return entries;
	}
	index = new Hashtable(numEntries);
	String res = null;
	// Stops at the first entry that fails; entries read before it stay in the table.
	for (int i = 0; i < numEntries && res == null; i++) {
	    res = readJarEntry(dataIn);
	}
	try {
	    input.close();
	}
	catch(IOException e) {
	    return I18N.getMsg(
		      "sun.jws.util.JarFile.Could__not__close__JarF.14");
	}
	return res;
    }

    // returns null, or a message when the entry can't be read
    String readJarEntry(DataInputStream dataIn) {
	int length = 0;
	String len = null;
	String key = null;
	boolean dup = false;

	// At end of stream key and len are null, Integer.valueOf throws, and the handler reports it.
	try {
	    key = dataIn.readLine();
	    len = dataIn.readLine();
	    length = Integer.valueOf(len).intValue();
	}
	catch(Exception e) {	// read error, or no length line
	    return I18N.getMsg("sun.jws.util.JarFile.Could__not__read__JarFi.15");
	}

	// On a duplicate name the first copy wins: the later entry's bytes are still consumed so the
	// stream stays aligned, but they are discarded.
	if (index != null && index.containsKey(key)) {
	    dup = true;
	    System.out.println(
	      I18N.getMsg("sun.jws.util.JarFile.Duplicate__key__in__Jar.16") + key);
	}

	ByteArrayOutputStream output = new ByteArrayOutputStream();
	byte[] byteArray = new byte[BUF_SIZE];
	int numUnread = length;
	int numRead;
	int readSize;
	try {
	    // Read the file
	    while (numUnread > 0) {
		// Example: a length of 20000 asks for 8192, 8192, then 3616 bytes; if read returns fewer,
		// the loop asks again for the remainder.
		if (numUnread > BUF_SIZE) {
		    readSize = BUF_SIZE;
		}
		else {
		    readSize = numUnread;
		}
		numRead = dataIn.read(byteArray,0,readSize);
		// A stream that ends before length bytes arrive goes to the generic handler, which reports
		// a failure to read this key.
		if (numRead < 0) {
		    throw new EOFException();
		}
		if (!dup) {
		    output.write(byteArray,0,numRead); // saving bytes in the stream
		}
		numUnread -= numRead;
	    }

	    // Consumes the newline writeJarEntry emits after the bytes, so the next readLine returns
	    // the following key.
	    dataIn.readLine();  // read the extra newline

	    // Put the file in the index
	    if (!dup) {
		index.put(key, output);
	    }
	}
	catch(Exception e) {
	    return I18N.getMsg("sun.jws.util.JarFile.Could__not__read__") +
		key + I18N.getMsg("sun.jws.util.JarFile.from__JarFile");
	}
	return null;
    }

/* public methods */

    public String getFilename() {
	return jarFilename;
    }

    public int getNumFiles() {
	if (index != null) {
	    return index.size();
	}
	return 0;
    }

    /**
     * Names come back in LocalName.get form, in Hashtable enumeration order, which is unspecified.
     */
    public String[] getFilenames() {
	String[] filenames = new String[index.size()];
	int i;
	Enumeration e = index.keys();
	for (i = 0; i < index.size(); i++) {
	    filenames[i] = (String) e.nextElement();
	    filenames[i] = LocalName.get(filenames[i]);
	}

	return filenames;
    }

    public byte[] getByteArray(String filename) {
	// The caller's name is converted with LocalName.replace to match the stored key form.
	ByteArrayOutputStream file =
	    (ByteArrayOutputStream) index.get(LocalName.replace(filename));

	if (file == null) {
	    return null;
	}

	// toByteArray returns a fresh copy, so callers can change it without touching the table.
	return file.toByteArray();
    }

    public String getString(String filename) {
	ByteArrayOutputStream file =
	    (ByteArrayOutputStream) index.get(LocalName.replace(filename));

	if (file == null) {
	    return null;
	}

	return file.toString();
    }

    public void removeFile(String filename) {
	index.remove(LocalName.replace(filename));
    }

    public String addFile(String filename) {
	return addFile(filename, filename);
    }

    public String addFile(String filename, String newname) {
	BufferedInputStream in = null;

	// A name already present is refused rather than replaced.
	if (index != null &&
	    index.containsKey(LocalName.replace(filename))) {
	    return I18N.fmtMsg(
		"sun.jws.util.JarFile.JarFile__already__con.fmt",
		filename);
	}

	try {
	    File fileToAdd = new File(sourceDir, filename);
	    in = new BufferedInputStream(
		     new FileInputStream(fileToAdd));
	}
	catch(FileNotFoundException e) {
	    return I18N.fmtMsg(
		"sun.jws.util.JarFile.Could__not__find__file.fmt",
		filename);
	}
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	byte[] byteArray = new byte[BUF_SIZE];
	int numUnread = 0;
	int numRead = 0;
	try {
	    // The copy runs until the count from available() is used up; a count of zero stores an
	    // empty entry.
	    numUnread = in.available();
	}
	catch (IOException e) {
	    try {
		in.close();
	    } catch (IOException ex) {} // ignore exception on close of input
	    return I18N.fmtMsg(
		"sun.jws.util.JarFile.could__not__get__size__.fmt",
		filename);
	}

	while (numUnread > 0) {
	    try {
		numRead = in.read(byteArray);
		output.write(byteArray,0,numRead); // saving bytes in the stream
		numUnread -= numRead;
	    }
	    catch (Exception e) {
		try {
		    in.close();
		} catch (IOException ex) {} // ignore exception on close of input
		return I18N.fmtMsg(
		    "sun.jws.util.JarFile.Could__not__read__{0}-ba-.fmt",
		    filename);
	    }
	}

	if (index == null) {
	    index = new Hashtable();
	}
	index.put(LocalName.replace(newname), output);

	try {
	    in.close();
	} catch (IOException e) {} // ignore exception on close of input
	return null;
    }

    public void extractFile(String filename, String destinationDir) {
	String base = destinationDir + File.separator;
	// Refuses names such as "../x" whose canonical path falls outside the destination.
	if (!isWithinDir(base, filename)) {
	    System.out.println(
		I18N.fmtMsg(
		  "sun.jws.util.JarFile.could__not__write__ext.fmt",
		  base + filename));
	    return;
	}
	doExtract(base + filename, filename);
    }

    // true if base + name resolves to a location inside base
    private static boolean isWithinDir(String base, String name) {
	try {
	    String basePath = new File(base).getCanonicalPath();
	    String target = new File(base + name).getCanonicalPath();
	    // The trailing separator keeps a sibling such as "/tmp/outer/f" from counting as inside
	    // base "/tmp/out".
	    if (!basePath.endsWith(File.separator)) {
		basePath = basePath + File.separator;
	    }
	    return target.startsWith(basePath);
	}
	catch (IOException e) {
	    // A canonicalisation failure counts as outside, so the caller writes nothing.
	    return false;
	}
    }
    
    public void extractFile(String filename) {
	int i = 0;
	String path = null;

	// Only a jar named by a file URL has a directory to extract beside; for other URLs this method
	// writes nothing.
	if (FileName.isFileURL(URLjarFilename)) {
	    // Extract next to the jar file itself
	    i = URLjarFilename.lastIndexOf("/");
	    // Example: "file:/w/p.jar" gives "/w/", the text after the five-character scheme through
	    // the last slash.
	    path = URLjarFilename.substring(5, i+1); 
	    path = LocalName.get(path);
	    if (!isWithinDir(path, filename)) {
		System.out.println(
		    I18N.fmtMsg(
		      "sun.jws.util.JarFile.could__not__write__ext.fmt",
		      path + filename));
		return;
	    }
	    doExtract(path + filename, filename);
	    return;
	}
    }

    // extract all files from jar to "destinationDir"
    public void extractFiles(String destinationDir) {
	String[] keys = getFilenames();
	for (int i = 0; i < keys.length; i++) {
	    extractFile(LocalName.get(keys[i]), destinationDir);
	}
    }
  
    // extract all files from jar to local dir
    public void extractFiles() {
	String[] keys = getFilenames();
        for (int i = 0; i < keys.length; i++) {
	    extractFile(LocalName.get(keys[i]));
	}
    }

    // filename = localized entry name
    // extractedName = localized name with path
    void doExtract(String extractedName, String filename) {
	File extractedFile = new File(extractedName);
	// The result of mkdirs is ignored; a directory that is still missing shows up as the write
	// failure below.
	File parentDir = new File(extractedFile.getParent());

	// make sure parent directory exists
	parentDir.mkdirs();
	
	BufferedOutputStream output = null;
	byte[] fileBytes = getByteArray(filename);
	try {
	    // write output
	    output = new BufferedOutputStream(new FileOutputStream(extractedFile));
	    output.write(fileBytes);
	}
	catch (java.io.IOException e) {
	    System.out.println(
		I18N.fmtMsg(
		  "sun.jws.util.JarFile.could__not__write__ext.fmt",
		  extractedName));
	    try {
		if (output != null) {
		    output.close();
		}
	    } catch (IOException ex) {} // already reported
	    return;
	}

	// close output
	try {
	    output.close();
	}
	catch(IOException e) {
	     System.out.println(
	         I18N.getMsg("sun.jws.util.JarFile.could__not__close__extr.21"));
	}
    }

    void writeJarEntry(PrintStream output, String filename)
    {
	byte[] contents = getByteArray(filename);

	// Writes the layout readJarEntry parses; the length is a byte count, so binary contents
	// survive the round trip.
	output.println(LocalName.replace(filename)); // key
	output.println(contents.length);
	output.write(contents, 0, contents.length);
	output.println();
    }

    void writeJar(FileOutputStream output) throws IOException {
	PrintStream dataOut = new PrintStream(new BufferedOutputStream(output));

	// Write the number of entries in the Jar
	String keys[] = getFilenames();
	dataOut.println(keys.length);

	// Write the entries
	for (int i = 0; i < keys.length; i++) {
	    writeJarEntry(dataOut, keys[i]);
	}
	dataOut.close();
	// PrintStream swallows IOExceptions, so checkError is the only way a failed write or close
	// reaches the caller.
	if (dataOut.checkError()) {
	    throw new IOException();
	}
    }

   /*
    * Only file URLs and plain file names can be written; other URLs
    * are refused.
    */
    public String close() {
	File jarFile = null;
	if (FileName.isURL(URLjarFilename)) {
	    if (!FileName.isFileURL(URLjarFilename)) {
		return I18N.getMsg(
				   "sun.jws.util.JarFile.Can't__write__to__a__non.22");
	    }
	    // Drops the "file:" scheme and converts the path back with LocalName.get before writing.
	    jarFile = new File(LocalName.get(URLjarFilename.substring(5)));
	}
	else {
	    jarFile = new File(URLjarFilename);
	}

	// Make any necessary directories
	File parentDir = new File(jarFile.getParent());
	// mkdirs returns false when the directory already exists, so failure is reported only if it is
	// still missing.
	if (!parentDir.mkdirs() && !parentDir.exists()) {
	    return I18N.fmtMsg(
		    "sun.jws.util.JarFile.Can't__create__direct.fmt",
		    jarFile.getParent());
	}

	try {
	    FileOutputStream output = new FileOutputStream(jarFile);
	    writeJar(output);
	    output.close();
	}
	catch (IOException e) {
	    return I18N.getMsg(
		    "sun.jws.util.JarFile.Could__not__close__jar__.24");
	}
	return null;
    }
    
} // class JarFile
