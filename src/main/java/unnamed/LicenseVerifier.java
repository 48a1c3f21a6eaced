/*
 * Builds a machine fingerprint from a disk or volume serial number and checks a license string
 * against a SHA-1 hash of it. isLicenseValid calls getHardwareKey, which calls getDiskSerial; that
 * method picks probes by the os.name property and, on Linux and Windows, moves to the next probe
 * when Validators.correctString rejects the previous result. Each probe runs an external tool,
 * through runCommand or NumberParser.runProcess, and scans its text output for a serial line. The
 * class holds no state: every check re-runs the tools and prints diagnostics to standard output.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import ro.deversoft.utils.noarch.Validators;

/**
 * The Class LicenseVerifier generates an hardware fingerprint and checks
 * license keys
 */
public class LicenseVerifier {
    
    /**
     * Gets the hardware key
     * 
     * @return the hardware key
     */
    private static String getHardwareKey() {
        String hdd1, cpu;
        String key = null;
        try {
            hdd1 = getDiskSerial();
            // The fingerprint is the disk serial followed by the result of NumberParser.padLeft
            // applied to the constant "88".
            cpu = NumberParser.padLeft(2, "88", new Character('0'), true);
            key = hdd1 + cpu;
        } catch (IOException io) {
            AppLogger.error("LicenseVerifier", io);
        }
        return key;
    }

    /**
     * Checks whether license is valid
     * 
     * @param licenseMD5
     *            the license to check
     * @return true, if the license is valid
     */
    public static boolean isLicenseValid(String licenseMD5) {
        boolean result = false;
        try {
            String hardKey = getHardwareKey();
            // Without a non-empty hardware key, the license is rejected without hashing.
            if ((hardKey != null) && (hardKey.length() > 0)) {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // A fixed suffix is appended before hashing; changing it or the key format changes
                // the digest, so licenses made for the old form stop matching. getBytes uses the
                // platform default charset.
                md.update((hardKey + "LICENSE_SALT_PLACEHOLDER").getBytes());
                byte[] digest = md.digest();
                StringBuffer sb = new StringBuffer(digest.length);
                for ( int i = 0; i < digest.length; i++ ) {
                    // Each byte is masked to 0–255 and written with Integer.toHexString, which
                    // adds no leading zero, e.g. 0x0A becomes "a" and 0xFF becomes "ff"; the
                    // expected license must use the same form.
                    int hex = (int) (0x00ff & digest[i]);
                    sb.append(Integer.toHexString(hex));
                }
                // Compared ignoring case, so upper-case hex in the license also matches; a null
                // license gives false.
                if (sb.toString().equalsIgnoreCase(licenseMD5)) {
                    result = true;
                }
            }
        } catch (Throwable t) {
            // Any failure, including a missing SHA1 algorithm, is printed, and the method returns
            // false.
            t.printStackTrace();
        }
        return result;
    }
        
    /**
     * Returns the first accepted serial for the current OS, or null when the OS name does not
     * start with linux, windows or mac. An IOException from a Linux probe or from the Windows vol
     * fallback propagates to the caller and skips any fallbacks after it.
     */
    public static String getDiskSerial() throws IOException {
        String line;
        String hddId = null;
        final String osname = System.getProperty("os.name").toLowerCase();
        System.out.println("osname : "+osname);
        if(osname.startsWith("linux")) {
            // first try nvme
            hddId = getNvmeSerial();
            if (!Validators.correctString(hddId)) {
                // try scsi
                hddId = getScsiSerial();
            }
            if (!Validators.correctString(hddId)) {
                // try generic
                hddId = getLinuxDiskSerial();
            }
            if (!Validators.correctString(hddId)) {
                // try to get sd card serial
                hddId = null;
                // File.length is 0 when the file is missing, so the card id file is read only when
                // /bin/cat exists and is over 20000 bytes; the first output line becomes the
                // serial.
                if ((new File("/bin/cat")).length() > 20000) {
                    line = runCommand("/bin/cat /sys/block/mmcblk0/device/cid");
                    String[] lines = line.split("\n");
                    if (0 < lines.length){
                        hddId = lines[0];
                        System.out.println("line: " + lines[0]);
                    }
                }
            }
      } else if(osname.startsWith("windows")) {
            // A diskid32.exe result is preferred; the vol command on the current drive is the
            // fallback.
            hddId = getWindowsDiskId();
            System.out.println("diskid hddId : "+hddId);
            if(!Validators.correctString(hddId)) {
                hddId = getWindowsVolumeSerial();
                System.out.println("win hddId : "+hddId);
            }
        } else if(osname.startsWith("mac")) {
            hddId = getMacHddId();
            System.out.println("mac Hdd id : "+hddId);
        }
        return hddId;
    }
    
    /**
     * Reads system_profiler output line by line and takes the first "Serial Number:" line that
     * appears after a line starting with "Capacity", using the second piece of NumberParser.split
     * on ':'. Errors are logged and give null.
     */
    private static String getMacHddId(){
        boolean capacityFound = false;
        String result = null;
        try {
            InputStream inputStream = NumberParser.runProcess(System.getProperty("user.dir"), "/usr/sbin/system_profiler", "SPSerialATADataType");
            LineNumberReader br = new LineNumberReader(new InputStreamReader(inputStream));
            String line = br.readLine();
            while(line!= null) {
                line = line.trim();
                final String msg = "Line : "+line;
                AppLogger.debug(LicenseVerifier.class.getName(), msg);

                if(line.startsWith("Capacity")) {
                    capacityFound = true;
                    AppLogger.debug(LicenseVerifier.class.getName(), "Found Capacity !!");
                }
                // Serial lines seen before the first Capacity line are ignored.
                if(capacityFound==true) {
                    if(line.startsWith("Serial Number:")) {
                        Vector vec = NumberParser.split(line, ':');
                        result = ((String)vec.get(1)).trim();
                        final String msg2 = "Found serial number: "+result;
                        AppLogger.debug(LicenseVerifier.class.getName(), msg2);
                        break;
                    }
                }
                line = br.readLine();
            }
        }
        catch(Throwable th) {
            AppLogger.error("getHddId_mac", th);
        }
        return result;
    }
    
    /**
     * Finds the root device, resolves an md RAID device to a member disk, then reads the serial
     * from hdparm -I. Returns null for an empty device name or when no "Serial Number:" line
     * appears.
     */
    private static String getLinuxDiskSerial() throws IOException {
        String device = getRootDevice();
        if(device.length()<=0) {
            return null;
        }
        // For a /dev/md device, the last token of the first mdadm --detail line containing /sd
        // becomes the member disk; if no such line exists, the md device itself is queried.
        if(device.startsWith("/dev/md")) {
            String line = runCommand("/sbin/mdadm --detail "+device);
            String[] lines = line.split("\n");
            for (int i = 0; i < lines.length; i++) { 
                line = lines[i];
                if (line.contains("/sd")) {
                    Vector vector = NumberParser.split(line, ' ');
                    if(vector.size()>0) {
                        device = (String) vector.get(vector.size()-1);
                        break;
                    }
                }
            }
        }
        String line;
        {
            line = runCommand("hdparm -I "+device);
            String [] lines = line.split("\n");
            for (int i = 0; i < lines.length; i++) { 
                line = lines[i];
                if (line.contains("Serial Number:")) {
                   // Everything after the first colon, trimmed, e.g. "Serial Number: ABC 123"
                   // gives "ABC 123".
                   return line.substring(line.indexOf(':')+ 1, line.length()).trim();
                }
            }
            return null;
        }
    }
    /**
     * Like getLinuxDiskSerial, but also resolves /dev/mapper/ devices through mdadm, reads the
     * serial with /sbin/scsiinfo -s, and returns null unless that tool is over 20000 bytes.
     */
    private static String getScsiSerial() throws IOException {
        String line;
        String device = getRootDevice();
        if(device.length()<=0) {
            return null;
        }
        if( (device.startsWith("/dev/md")) || (device.startsWith("/dev/mapper/")) ) {
            String cmd = "/sbin/mdadm --detail "+device;
            try {
                line = runCommand(cmd);
                String[] lines = line.split("\n");
                for (int i = 0; i < lines.length; i++) { 
                    line = lines[i];
                    if (line.contains("/sd")) {
                        Vector vector = NumberParser.split(line, ' ');
                        if(vector.size()>0) {
                            device = (String) vector.get(vector.size()-1);
                            break;
                        }
                    }
                }
            }
            catch(IOException ex) {
                // If mdadm cannot be run, /dev/sda is assumed.
                device = "/dev/sda";
            }
        }
        else {
            System.out.println("device not raid");
        }
        if((new File("/sbin/scsiinfo")).length()<=20000) {
            return null;
        }
        line = runCommand("/sbin/scsiinfo -s "+device);
        String[] lines = line.split("\n");
        for (int i = 0; i < lines.length; i++) {
           line = lines[i];
           if (line.startsWith("Serial Number")) {
              // Takes the trimmed text between the first and last single quote, e.g. Serial Number
              // 'XY12 ' gives XY12.
              return line.substring(line.indexOf('\'') + 1, line.lastIndexOf('\'')).trim();
           } 
        }
        return null;
    }
    
    /**
     * Runs vol on the drive that holds the working directory, e.g. a user.dir of C:\app gives C:.
     * Returns the trimmed text after "Volume Serial Number is" on the first line containing it, or
     * null.
     */
    private static String getWindowsVolumeSerial() throws IOException {
        String curDir = System.getProperty("user.dir");
        // With no colon in the path, indexOf gives -1 and the drive becomes the empty string, so
        // vol runs with no argument.
        int colonPos = curDir.indexOf(':');
        String hdd = curDir.substring(0, colonPos+1);
        String cmd = "cmd /c vol "+hdd;
        String line = runCommand(cmd);
        String[] lines = line.split("\n");
        String key = "Volume Serial Number is";
        for (int i = 0; i < lines.length; i++) {
           line = lines[i];
           int index = line.indexOf(key);
           if (index >= 0) {
              return line.substring(index+key.length(), line.length()).trim();
           } 
        }
        return null;
    }
    
    /**
     * Parses diskid32.exe output as a small state machine: a "Drive Model Number" or "Volume
     * Serial Number is" line records the bracketed name and sets a flag, and a later line must
     * carry the matching serial key. Each name and serial pair becomes a Hashtable key; the stored
     * values are not read.
     */
    private static String getWindowsDiskId() {
        String result = null;
        boolean isModel = false;
        boolean isVolume = false;
        String curDir = System.getProperty("user.dir");
        final String modelKey = "Drive Model Number";
        final String SERIAL_KEY = "Drive Serial Number";
        final String VOLUME_KEY = "Volume Serial Number is";
        final String VOLUME_SERIAL_KEY = "Serial Number";
        Hashtable<String, ComboUtils> hashTable = new Hashtable<>();
        String currentHdd = "";
        try {
            String cmd = "diskid32.exe";
                            
            InputStream inputStream = NumberParser.runProcess(curDir, cmd);
            LineNumberReader br = new LineNumberReader(new InputStreamReader(inputStream));
            String line = br.readLine();
            while(line!= null) {
                System.out.println("diskid: "+line);
                // The header checks come before the flag checks, so a new header line replaces a
                // pending name even if its serial line never arrived.
                if(line.startsWith(modelKey)) {
                    currentHdd = extractBracketed(line);
                    isModel = true;
                }
                else if(line.startsWith(VOLUME_KEY)) {
                    currentHdd = extractBracketed(line);
                    isVolume = true;
                }
                else if(isModel) {
                    if(line.startsWith(SERIAL_KEY)) {
                        String serial = extractBracketed(line);
                        putDiskKey(currentHdd, serial, hashTable);
                        currentHdd = "";
                        isModel = false;
                    }
                    else {
                        // A line that is not the expected serial is reported and the flag stays
                        // set, so the serial may still appear on a later line.
                        System.out.println("diskid : was expecting "+SERIAL_KEY);
                    }
                }
                else if(isVolume) {
                    if(line.startsWith(VOLUME_SERIAL_KEY)) {
                        String serial = extractBracketed(line);
                        putDiskKey(currentHdd, serial, hashTable);
                        currentHdd = "";
                        isVolume = false;
                    }
                    else {
                        System.out.println("diskid : was expecting "+VOLUME_SERIAL_KEY);
                    }
                    
                }
                
                line = br.readLine();                
            }
        }
        catch(Throwable th) {
            // Any failure, including a missing executable, is printed, and the keys gathered so
            // far are still used.
            th.printStackTrace();
        }
        // build serialKey
        if(hashTable.size()>0) {
            // Keys are joined with single spaces in the Hashtable's iteration order, which is not
            // tied to the order they were read; duplicate keys appear once.
            String serialKey = "";
            Iterator iterator = hashTable.keySet().iterator();
            while(iterator.hasNext()) {
                String s = (String) iterator.next();
                serialKey += s+" ";
            }
            result = serialKey.trim();
        }
        return result;
    }
    
    /**
     * Returns null unless /usr/sbin/nvme is over 100000 bytes; otherwise takes the first output
     * line starting with "sn" and the second piece of NumberParser.split on ':'.
     */
    private static String getNvmeSerial() throws IOException {
        String deviceId = getRootDevice();
        
        if((new File("/usr/sbin/nvme")).length()<=100000) {
            return null;
        }
        String cmd = "nvme id-ctrl "+deviceId+" | grep sn";
        String line = runCommand(cmd);
        String[] lines = line.split("\n");
        for (int i = 0; i < lines.length; i++) {
           line = lines[i];
           System.out.println("line: "+lines[i]);
           if (line.startsWith("sn")) {
              Vector vec = NumberParser.split(line, ':');
              return ((String)vec.get(1)).trim();
           } 
        }
        return null;
    }
    
    
    /**
     * Builds the key model_serial with spaces turned into dashes and in lower case, e.g. "WDC
     * WD10" and "AB 12" give "wdc-wd10_ab-12"; an equal key overwrites the earlier entry.
     */
    private static void putDiskKey(String model, String serial, Hashtable<String, ComboUtils> hashTable) {
        ComboUtils combo = new ComboUtils();
        model = model.replaceAll(" ", "-").toLowerCase();
        serial = serial.replaceAll(" ", "-").toLowerCase();
        String key = model+"_"+serial;
        System.out.println("diskid : Key= "+key);
        hashTable.put(key, combo);
    }
    
    /**
     * Returns the trimmed text between the last '[' and the first ']' after it, or an empty string
     * when no ']' follows, e.g. "Model: [ST500 ]" gives "ST500". With no '[', the search starts at
     * index -1, so the text from the line start up to a ']' is returned.
     */
    private static String extractBracketed(String line) {
        String result = "";
        int lastOpen = line.lastIndexOf("[");
        int firstClose = line.indexOf("]", lastOpen);
        if(firstClose>lastOpen) {
            result = line.substring(lastOpen+1, firstClose).trim();
        }
        return result;
    }
    
    /**
     * Runs df -TP / and returns the first token, the file system device, of the first line ending
     * in "/", or null if no line matches.
     */
    private static String getRootDevice() throws IOException {
        String cmd = "df -TP /";
        String line = runCommand(cmd);
        String[] lines = line.split("\n");
        for (int i = 0; i < lines.length; i++) {
           line = lines[i];
           System.out.println("line: "+lines[i]);
           if (line.endsWith("/")) {
              StringTokenizer stringTk = new StringTokenizer(line);
              if (stringTk.hasMoreTokens()) { 
                return stringTk.nextToken();
              }
           } 
        }
        return null;
    }
    
    
    /**
     * Returns the process's standard output with every line ending in "\n"; standard error is not
     * read. Empty output gives an empty string, which callers' split turns into one empty line.
     */
    private static String runCommand(String cmd) throws IOException {
        StringBuffer result = new StringBuffer();
        Process process = Runtime.getRuntime().exec(cmd);
        BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = input.readLine()) != null) {
           result.append(line);
           result.append("\n");
        }
        input.close(); 
        return result.toString();
    }
}
