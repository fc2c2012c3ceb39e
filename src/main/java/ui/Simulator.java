/*
 * Validates a device plugin package found in the current working directory and gives a Swing
 * window for trying the plugin's decode and encode on typed input. At startup, init reads the
 * device profile JSON and unzips package.zip. It then reads package-info.json, unpacks the plugin
 * jar, reads that jar's MANIFEST.MF and its single OSGI-INF XML file, cross-checks the fields, and
 * runs direct-memory dependency scans on the jar. Every result and error is appended to a coloured
 * console pane, with a numeric code for most errors. Four static bInit flags record which reads
 * succeeded, and the field cross-check runs only when all of them are true. The "start detect"
 * button then sends either a hex stream or a JSON command through the shared ProtocolImplement,
 * using the manufacturer id, model and service ids taken from the profile.
 */
package ui;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import handle.DeviceCapability;
import handle.MsgTypeEnum;
import handle.MyManifest;
import handle.PackageInfo;
import handle.ProtocolImplement;
import handle.base.DecodeAckDTO;
import handle.base.DecodeDTO;
import handle.base.DecodeDataDTO;
import handle.base.DecodeReportDTO;
import handle.base.EncodeAckDTO;
import handle.directMemoryCheck.DependencyResult;
import handle.directMemoryCheck.DirectMemoryAnalyser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.apache.commons.lang.StringUtils;

import util.HexParser;
import util.JsonUtil;
import util.PathUtil;
import util.UnzipAndUnjar;

/**
 * Singleton frame: the constructor is private, and every step reaches shared state through
 * getInstance(), so all logging lands in the same console pane.
 */
@SuppressWarnings("all")
public class Simulator extends JFrame{
	private static final long serialVersionUID = 1L;
	/**
	 * Receives every log line through logNaInfoFreeStyle; the "clear log" button empties it.
	 */
	private JTextPane console = new MyTextPane();
	/**
	 * Input for the "data report" tab (index 0): a hexadecimal byte stream parsed by HexParser in
	 * StartDetect.
	 */
	private JTextPane hexMsgArea = new MyTextPane();
	/**
	 * Input for the "send command" tab (index 1): a JSON command that StartDetect validates field
	 * by field before encoding.
	 */
	private JTextPane jsonMsgArea = new MyTextPane();
	private JButton btnSendMessage = new JButton("start detect");
	private JButton btnClearLog = new JButton("clear log");
	/**
	 * Its selected index chooses the StartDetect branch: 0 for the hex report and 1 for the JSON
	 * command; any other index does nothing.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * Created eagerly when the class loads, so getInstance returns this object from the first
	 * call.
	 */
	private static Simulator instance = new Simulator();

	/**
	 * Each flag is set to true only at the very end of a fully successful parse step, and nothing
	 * here sets it back to false; init calls check only when all four are true.
	 */
	private static boolean bInit_pack = false;
	private static boolean bInit_prof = false;
	private static boolean bInit_mf = false;
	private static boolean bInit_xml = false;
	
	/**
	 * Parsed package-info.json, set by readPackageInfoJson and read by getDataFromPackageJson; if
	 * the read failed it stays null, and the first root.get then throws and is reported as code
	 * 1007.
	 */
	private JsonNode root;   
	/**
	 * First element of the "devices" array in the profile file, set by readProfileJson.
	 */
	private JsonNode rootProfile;
	
	//当前运行目录
    private static final String CURRENT_PATH = PathUtil.getPath();
    //获取jdk的目录
    private static final String PATH_JAVA_HOME = System.getenv("JAVA_HOME");
    //jdeps程序的所在路径
    private static final String PATH_JDEPS = PATH_JAVA_HOME + "/bin/jdeps" + (File.separatorChar == '\\' ? ".exe" : "");
    //待检查的类
	private static final String UNSAFE_CLASSES = "java.nio.DirectByteBuffer";
	//待检查的包
	private static final String UNSAFE_PACKAGES = "com.sun.corba.se";
	//待检查的方法, allocateMemory负责分配内存, allocateDirect负责分配DirectByteBuffer需要的内存
	private static final String UNSAFE_METHODS[] = { "allocateMemory(", "allocateDirect(" };
	
    /**
     * Holds Bundle-Name, Bundle-Version and Bundle-SymbolicName from readManifest; decode builds
     * its jar name from these, and check compares them with package-info.
     */
    MyManifest manifest = new MyManifest(); 
    Manifest manifest2Read = new Manifest();

    /**
     * Receives the class, interface and source names from readXML, performs decode and encode, and
     * keeps the identifier of the last device request.
     */
    ProtocolImplement implement = new ProtocolImplement();
    
	/**
	 * Filled by getDataFromProfileJson; its manufacturer id, model and service id list are used on
	 * every detect run.
	 */
	DeviceCapability deviceCapability = new DeviceCapability();
	
	static PackageInfo packageInfo = new PackageInfo();
	
	
	/**
	 * Only the window title is set here; the layout is built later by addComponents from init.
	 */
	private Simulator() {
		super("pluginDetector");
	}

	/**
	 * Returns the shared instance created at class load.
	 */
	public static Simulator getInstance() {

		if (instance == null) {
			return new Simulator();
		}

		return instance;
	}
	
	/**
	 * Builds the bracketed "[yyyy-MM-dd HH:mm:ss] " prefix, with a trailing space, that every
	 * console line starts with.
	 */
	public String getCurrentTime(){
		Date date = new Date();  
        SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");  
        String time = format.format(date);  
        return time;
	}
	
	/**
	 * The message becomes part of the format string, so a literal % in it must be written as %%;
	 * for example ("read %d files", 3) gives "[time] INFO read 3 files" followed by CRLF, in
	 * black.
	 */
	public void printInfoConsole(String message, Object... params){
		String str = String.format(getCurrentTime()  + "INFO " + message, params) + "\r\n";
		logNaInfoFreeStyle(str, null, Color.black);
	}
	
	/**
	 * Unlike printInfoConsole, params are applied only to the prefix and the message is appended
	 * as is, so placeholders in message are not expanded; the text is blue.
	 */
	public void printDataConsole(String message, Object... params){
		String str = String.format(getCurrentTime()  + "INFO ", params) + message + "\r\n";
		logNaInfoFreeStyle(str, null, Color.BLUE);
	}
	
	/**
	 * A non-zero code produces two lines: the timestamped "ERROR CODE = n," line, then the
	 * formatted message without a timestamp. Code 0 produces a single "ERROR" line; both forms are
	 * red.
	 */
	public void printErrorConsole(int errorCode, String message, Object... params){
		String errorMsg = new String();
		
		if (errorCode != 0) {
			String code = String.format(getCurrentTime() + "ERROR CODE = " + errorCode + ",\r\n");
			String str = String.format(message, params) + "\r\n";
			errorMsg = code + str;
		}
		else{
			errorMsg = String.format(getCurrentTime()  + "ERROR " + message, params) + "\r\n";
		}
		
		logNaInfoFreeStyle(errorMsg, null, Color.RED);
		
	}
	
	/**
	 * Appends to the end of the console using a temporary style named "free", applying font and
	 * colour only when they are non-null. The caret is then moved to the end so the pane scrolls
	 * to the newest line, and the style is removed so the next call starts from a fresh one.
	 */
	public void logNaInfoFreeStyle(String message, Font font, Color color) {
		Style free = console.addStyle("free", null);
		if (font != null) {
			StyleConstants.setFontFamily(free, font.getFontName());
			StyleConstants.setFontSize(free, font.getSize());
		}
		if (color != null) {
			StyleConstants.setForeground(free, color);
		}
		try {
			console.getDocument().insertString(console.getDocument().getLength(), message, free);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		//文本域自动滚动到最后一行  
		console.setCaretPosition(console.getDocument().getLength());   
		//删除style
		console.removeStyle("free");
	}
	
	/**
	 * Registers a 14-point style on the JSON area and inserts the starting text (empty here) at
	 * its end with that style.
	 */
	public void initCommandJson() {
		String str = "";
		Style style = jsonMsgArea.addStyle("free", null);
		StyleConstants.setFontSize(style, 14);
		try {
			jsonMsgArea.getDocument().insertString(jsonMsgArea.getDocument().getLength(), str, style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays out the console in the centre and the tabs and buttons at the bottom, and centres the
	 * window using the fixed 520x650 pane size.
	 */
	public void addComponents(Container pane) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		pane.setSize(520, 650);
		pane.setPreferredSize(new Dimension(520, 650));
		// Uses the width and height set just above; on a 1920x1080 screen this gives (960-260,
		// 540-325) = (700, 215).
		setLocation(screenSize.width / 2 - pane.getWidth() / 2, screenSize.height / 2 - pane.getHeight() / 2);
		
		BorderLayout mainLayout = new BorderLayout();
		pane.setLayout(mainLayout);
		
		JPanel center = new JPanel();
		center.setPreferredSize(new Dimension(500, 400));
		console.setPreferredSize(new Dimension(500, 350));
		console.setSize(500, 350);
		JScrollPane scrollPane = new JScrollPane(console);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setPreferredSize(new Dimension(500, 350));
		center.add(scrollPane);
		pane.add(center, BorderLayout.CENTER);
		
		JPanel bottom = new JPanel();
		bottom.setPreferredSize(new Dimension(500, 300));
		tabbedPane.setPreferredSize(new Dimension(500, 230));
		JPanel hexMsgPanel = new MyOutMessagePane("Please enter hexadecimal stream:", hexMsgArea, 490, 200);
		tabbedPane.add("data report", hexMsgPanel);
		JPanel jsonMsgPanel = new MyOutMessagePane("Please enter Json message format:", jsonMsgArea, 490, 200);
		tabbedPane.add("send command", jsonMsgPanel);
		
		bottom.add(tabbedPane);
		
		// Runs after both tabs exist, so the JSON area is already inside its panel.
		initCommandJson();
		
		btnSendMessage.setPreferredSize(new Dimension(110, 24));
		// Runs on the Swing event thread, so the decode or encode work blocks the window until it
		// returns.
		btnSendMessage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				StartDetect();
			}
		});
		
		btnClearLog.setPreferredSize(new Dimension(95, 24));
		btnClearLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//清空console中的文本
				console.setText("");
			}
		});
		
		//发送button
		bottom.add(btnSendMessage);
		bottom.add(btnClearLog);
		
		pane.add(bottom, BorderLayout.SOUTH);
		
		pane.setVisible(true);
	}
	
	/**
	 * Runs one detection on the current tab's input. Every failure path logs a message and
	 * returns. Any exception not caught inside a branch ends up in the outer catch, which logs it
	 * with code 0.
	 */
	public void StartDetect(){
		try {
			int i = tabbedPane.getSelectedIndex();
			getInstance().printInfoConsole("--- begin detecting ---");
			switch (i) {
			case 0: {
				String inputStr = hexMsgArea.getText();
				byte[] binarry = HexParser.parseHexStr2Byte(inputStr);
				// The jar name is built from the manifest, for example name "demo" and version
				// "1.0.0" give "demo-1.0.0.jar". The encode calls below use
				// packageInfo.getFileName() instead, and check reports code 1028 when the two
				// differ. Passing a clone keeps the plugin's changes out of the bytes later placed
				// in the ack.
				DecodeDTO decodeDTO = implement.decode(binarry.clone(), manifest.getName() + "-" + manifest.getVersion() + ".jar", deviceCapability.getManufacturerId(), deviceCapability.getModel());
				if (decodeDTO == null) {
					getInstance().printErrorConsole(0, "decode result is null!");
					return;
				}
				// A null msgType throws here and is reported through the outer catch.
				if (decodeDTO.getMsgType().equals(MsgTypeEnum.DEVICEREQ)) {
					// The identifier is stored on implement before the service ids are checked, so
					// it is kept even when the check below fails.
					implement.setIdentifier(decodeDTO.getIdentifier());
					
					// Assumes a device request decodes to a DecodeReportDTO; any other type raises
					// ClassCastException, which is logged with code 0.
					DecodeReportDTO decodeReportDTO = (DecodeReportDTO) decodeDTO;
					List<DecodeDataDTO> data = decodeReportDTO.getData();
					// Stops at the first service id missing from the profile's
					// serviceTypeCapabilities list; a null data list throws and is logged with
					// code 0.
					for (DecodeDataDTO body : data) {
						String serviceId = body.getServiceId();
						if(!deviceCapability.getServiceIdList().contains(serviceId)){
							getInstance().printErrorConsole(2002,
									"decode data failed: serviceId is not exist! serviceId is ", serviceId);
							return;
						}
					}
					getInstance().printInfoConsole("report data is success!");
					
					EncodeAckDTO ackDTO = new EncodeAckDTO();
					ackDTO.setIdentifier(decodeReportDTO.getIdentifier());
					ackDTO.setRequest(binarry.clone());
					// The error code and hasMore flag come from state held on implement, not from
					// the decoded message.
					ackDTO.setErrcode(implement.getErrcode());
					ackDTO.setHasMore(implement.getHasMore());

					byte[] encodeResult = implement.encodeAck(ackDTO, packageInfo.getFileName());
					if (encodeResult == null) {
						// A null ack is only logged at INFO level with "WARN" in the text, not as
						// an error.
						getInstance().printInfoConsole("WARN encode ack result is null");
						return;
					}
					getInstance().printInfoConsole("encode ack result success!");
				} else if (decodeDTO.getMsgType().equals(MsgTypeEnum.DEVICERSP)) {
					DecodeAckDTO ackDTO = (DecodeAckDTO) decodeDTO;
					getInstance().printInfoConsole("report command result success,errcode = " + ackDTO.getErrcode());
				}
				return;
			}
			case 1: {
				String inputCommand = jsonMsgArea.getText();
				JsonNode jsonNode = null;
				
				try {
					jsonNode = JsonUtil.convertJsonStringToNode(inputCommand);
					// A null parse result returns without any log line.
					if (jsonNode == null)
						return;
					// A missing msgType makes get return null, and the asText call throws; the
					// catch below turns that into code 2003. The fields are then checked in order
					// from 4004 to 4008, and the first one missing stops the run.
					if (!"cloudReq".equals(jsonNode.get("msgType").asText())) {
						getInstance().printErrorConsole(4004, "encode data failed: msgType is not equal to cloudReq");
						return;
					}
					if (jsonNode.get("serviceId") == null) {
						getInstance().printErrorConsole(4005, "encode data failed: serviceId is not exist");
						return;
					}
					if (jsonNode.get("cmd") == null) {
						getInstance().printErrorConsole(4006, "encode data failed: cmd is not exist");
						return;
					}
					if (jsonNode.get("hasMore") == null) {
						getInstance().printErrorConsole(4007, "encode data failed: hasMore is not exist");
						return;
					}
					if (jsonNode.get("mid") == null) {
						getInstance().printErrorConsole(4008, "encode data failed: mid is not exist");
						return;
					}
				} catch (Exception e) {
					getInstance().printErrorConsole(2003, "encode command failed : input paras convert to json failed!", e.toString());
					return;
				}
				
				// The text is parsed a second time to get an ObjectNode for encodeCmd; if the top
				// level is not an object, the cast fails and the outer catch logs it.
				ObjectMapper objectMapper = new ObjectMapper();
				ObjectNode node = (ObjectNode) objectMapper.readTree(inputCommand);
				byte[] encodeCmd = implement.encodeCmd(node, packageInfo.getFileName(),deviceCapability.getManufacturerId(), deviceCapability.getModel());
				if (encodeCmd == null) {
					getInstance().printErrorConsole(2004, "encode command failed : encode result is null");
					return;
				}
				getInstance().printInfoConsole("encode cmd result success!");
				return;
			}
			default:
				return;
			}
			
		} catch (Exception exception) {
			getInstance().printErrorConsole(0, "detect data failed : " + exception.toString());
			return;
		}
	}

	  
	/**
	 * Copies ten fields in a fixed order and stops at the first missing one (codes 1007 to 1016),
	 * so every later field stays unset. A missing key makes get return null and asText throws,
	 * which is what fires each catch. Only the first element of "bundles" is used.
	 */
	public void getDataFromPackageJson(){
		try {
			packageInfo.setSpecVersion(root.get("specVersion").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1007, "cann't find specVersion in package-info.json ");
			return;
		}
		try {
			packageInfo.setVersion(root.get("version").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1008, "cann't find version in package-info.json ");
			return;
		}
		try {
			packageInfo.setManufacturerName(root.get("manufacturerName").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1009, "cann't find manufacturerName in package-info.json ");
			return;
		}
		try {
			packageInfo.setPackageType(root.get("packageType").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1010, "cann't find packageType in package-info.json ");
			return;
		}
		try {
			packageInfo.setFileName(root.get("bundles").get(0).get("fileName").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1011, "cann't find fileName in package-info.json ");
			return;
		}
		try {
			packageInfo.setBundleName(root.get("bundles").get(0).get("bundleName").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1012, "cann't find bundleName in package-info.json ");
			return;
		}
		try {
			packageInfo.setDeviceType(root.get("deviceType").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1013, "cann't find deviceType in package-info.json ");
			return;
		}
		try {
			packageInfo.setModel(root.get("model").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1014, "cann't find model in package-info.json ");
			return;
		}
		try {
			packageInfo.setBundleVersion(root.get("bundles").get(0).get("bundleVersion").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1015, "cann't find bundleVersion in package-info.json ");
			return;
		}
		try {
			packageInfo.setPlatform(root.get("platform").asText());
		} catch (Exception e) {
			getInstance().printErrorConsole(1016, "cann't find platform in package-info.json ");
			return;
		}
		
		// Reached only when all ten fields were found; check relies on this to compare non-null
		// values.
		bInit_pack = true;
	}
	
	/**
	 * Reads all profile fields in one try block, so any missing field, or a null rootProfile, is
	 * reported as code 1003 and leaves bInit_prof false.
	 */
	public void getDataFromProfileJson(){
		try {
			deviceCapability.setDeviceType(rootProfile.get("deviceType").asText());
			deviceCapability.setManufacturerId(rootProfile.get("manufacturerId").asText());
			deviceCapability.setManufacturerName(rootProfile.get("manufacturerName").asText());
			deviceCapability.setModel(rootProfile.get("model").asText());
			deviceCapability.setProtocolType(rootProfile.get("protocolType").asText());
			
			JsonNode serviceJson = rootProfile.get("serviceTypeCapabilities");
			List<String> list = new ArrayList<>();
			// Walks the array until an index is absent; three entries give i = 0, 1, 2. A node
			// that is not an array yields an empty list, and a missing one throws.
			for (int i = 0; serviceJson.has(i); i++) {
				list.add(serviceJson.get(i).get("serviceId").asText());
			}
			deviceCapability.setServiceIdList(list);
			bInit_prof = true;
			getInstance().printInfoConsole("read profile complete!");
		} catch (Exception e) {
			getInstance().printErrorConsole(1003, "check your profile fields" + e.getMessage());
			return;
		}
		
	}
  	    
	@SuppressWarnings("resource")
	private void readPackageInfoJson() throws IOException{
    	getInstance().printInfoConsole("--- begin read package-info.json ----");
    	
		BufferedReader br = null;  
        try {  
            String data = "";  
            String s="";  
            br = new BufferedReader(new FileReader(CURRENT_PATH + "/" + "tmp_package/package-info.json"));  
            // Lines are joined with no separator, so a line break inside a JSON string value is
            // lost.
            while ((data = br.readLine()) != null)  
                s += data;  
            root = JsonUtil.convertJsonStringToNode(s);  
            
            getInstance().printInfoConsole("read package-info.json complete!");
            
        } catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1005, "package-info.json is not exits! Check it's path");
			return;
		} catch (Exception e) {  
            getInstance().printErrorConsole(1006, "read package-info failed" + e.getMessage());
            return;
        }
        finally{
        	// An IOException from close is not caught here; it goes up to the catch in init.
        	if (br != null) {
        		br.close();
        	}
        }
	}
	
	@SuppressWarnings("resource")
	private void readManifest() throws IOException{
		getInstance().printInfoConsole("--- begin read MANIFEST.MF ----");
		
        FileInputStream fileInputStream = null; 
        try{
	    	String manifestPath = CURRENT_PATH + "/" + "tmp_plug/META-INF/MANIFEST.MF";
            fileInputStream = new FileInputStream(manifestPath);
            manifest2Read = new Manifest(fileInputStream);

            Attributes attributes = manifest2Read.getMainAttributes();   
            // An Export-Package header stops the read before any names are copied, so bInit_mf
            // stays false and check is skipped.
            if (attributes.getValue("Export-Package") != null) {
				getInstance().printErrorConsole(1030, "MANIFEST.MF include Export-Package");
				return;
			}
            if (attributes.getValue("Bundle-Name") != null) {
				manifest.setName(attributes.getValue("Bundle-Name"));
			}
			if (attributes.getValue("Bundle-Version") != null) {
				manifest.setVersion(attributes.getValue("Bundle-Version"));
			}
			if (attributes.getValue("Bundle-SymbolicName") != null) {
				manifest.setSymbolicName(attributes.getValue("Bundle-SymbolicName"));
			}
						
			if (manifest.getName() != null && manifest.getVersion() != null && manifest.getSymbolicName() != null) {
				bInit_mf = true;
				getInstance().printInfoConsole("read init.json complete!");
			}
			else{
				getInstance().printErrorConsole(1017, "can't find Bundle-Name/Bundle-Version/Bundle-SymbolicName in MANIFEST.MF");
				return;
			}
        }catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1018, "MANIFEST.MF is not exits! Check it's path");
			return;
		} catch (Exception e) {
			getInstance().printErrorConsole(1019, "read MANIFEST.MF failed" + e.getMessage());
			return;
		}
        finally{
        	if (fileInputStream != null) {
        		fileInputStream.close();
        	}
        }
	}

	@SuppressWarnings("resource")
	private void readXML() throws IOException{
		getInstance().printInfoConsole("--- begin read OSGI-INF\\**.XML ----");
		
		BufferedReader br = null; 
		File file = null;
		File[] tempFile = null;
        try{
        	String data = "";  
	        String xml = "";  
	        		
			file = new File(CURRENT_PATH + "/" + "tmp_plug/OSGI-INF");
			// listFiles returns null when the directory does not exist, so the length check throws
			// and the catch reports code 1013.
			tempFile = file.listFiles();
			if (tempFile.length != 1 || !tempFile[0].getName().endsWith("xml")) {
				getInstance().printErrorConsole(1020, "The **.xml under OSGI-INF is not only 1. /check it's OSGI-INF\\**.xml");
				return;
			}
			
            br = new BufferedReader(new FileReader(tempFile[0]));
            while ((data = br.readLine()) != null)  
            	xml += data;  
            
            String xml_trim = xml.trim();
            int k = xml_trim.indexOf("name=");
        	int i = xml_trim.indexOf("class=");
            int j = xml_trim.indexOf("interface=");
            // For each attribute, the value starts one past the first quote after it and ends at
            // the next quote.
            int i_start = xml_trim.indexOf("\"", i) + 1;
            int i_end = xml_trim.indexOf("\"", i_start);
            int j_start = xml_trim.indexOf("\"", j) + 1;
            int j_end = xml_trim.indexOf("\"", j_start + 1);
            int k_start = xml_trim.indexOf("\"", k) + 1;
            int k_end = xml_trim.indexOf("\"", k_start + 1);
            
            implement.setClassName(xml.substring(i_start, i_end));
            implement.setInterfaceName(xml.substring(j_start, j_end));
            implement.setSrcName(xml.substring(k_start, k_end));
            if (implement.getClassName() == null || implement.getInterfaceName() == null || implement.getSrcName() == null) {
				getInstance().printErrorConsole(1021, "can't find class/interface/packagePath in **.xml under OSGI-INF");
				return;
			}
            
            //检查路径
            StringBuffer buffer = new StringBuffer("com.");
			// Builds "com.<manufacturerName>.<model>.<deviceType>" from package-info, prefixing
			// "_" to any segment that starts with a digit. For example, Acme, 9X and Meter give
			// "com.acme._9x.meter" after lower-casing. An empty or unset value throws, which is
			// reported as 1013.
			if (Character.isDigit(packageInfo.getManufacturerName().charAt(0))) {
				buffer.append("_").append(packageInfo.getManufacturerName());
			} else {
				buffer.append(packageInfo.getManufacturerName());
			}
			buffer.append(".");
			
			if (Character.isDigit(packageInfo.getModel().charAt(0))) {
				buffer.append("_").append(packageInfo.getModel());
			} else {
				buffer.append(packageInfo.getModel());
			}
			buffer.append(".");

			if (Character.isDigit(packageInfo.getDeviceType().charAt(0))) {
				buffer.append("_").append(packageInfo.getDeviceType());
			} else {
				buffer.append(packageInfo.getDeviceType());
			}
			// Lower-cased so that the comparisons below ignore case.
			String onlySign = buffer.toString().toLowerCase();
			
			// The class name must match the name attribute (ignoring case), and must contain the
			// package prefix anywhere within it.
			if (!implement.getClassName().toLowerCase().equals(implement.getSrcName().toLowerCase())) {
				getInstance().printErrorConsole(1031, "className and srcName are not the same");
				return;
			} else if (implement.getClassName().toLowerCase().indexOf(onlySign) == -1) {
				getInstance().printErrorConsole(1032, "The directory for storing ProtocolAdapterImpl.java must be com/manufactureName/model/deviceType. The values of manufactureName, model, and deviceType must be the same as those defined in the profile file.");
				return;
			}
            
			bInit_xml = true;
			getInstance().printInfoConsole("read **.xml under OSGI-INF complete!");
			
        }catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1005, "**.xml under OSGI-INF is not exits! Check it's path");
			return;
		} catch (Exception e) {
			getInstance().printErrorConsole(1013, "read **.xml under OSGI-INF failed" + e.getMessage());
			return;
		}
        finally{
        	if (br != null) {
        		br.close();
        	}
        }
	}
	
	@SuppressWarnings("resource")
	private void readProfileJson() throws IOException{
    	getInstance().printInfoConsole("--- begin read devicetype-capability.json ----");
    	
    	BufferedReader br = null;
        try {
            String data = "";  
            String s="";  
            br = new BufferedReader(new FileReader(CURRENT_PATH + "/" + "devicetype-capability.json"));  
            while ((data = br.readLine()) != null)  
                s += data;
            rootProfile = JsonUtil.convertJsonStringToNode(s).get("devices").get(0);  
            
            getInstance().printInfoConsole("read devicetype-capability.json complete!");
            
        } catch (FileNotFoundException e) {
			getInstance().printErrorConsole(1001, "devicetype-capability.json is not exits!");
			return;
		} catch (Exception e) {
			getInstance().printErrorConsole(1002, "devicetype-capability.json is not json format!" + e.getMessage());
            return;
		}
        finally{
        	if (br != null) {
        		br.close();
        	}
        }
	}

    /**
     * Runs three scans on the plugin jar: one for a class, one for a package and one for the two
     * allocation methods. All three share one DependencyResult, which this method does not read
     * afterward.
     */
    private void checkPlugin(String jarFile)  throws IOException{
    	getInstance().printInfoConsole("--- begin check class \"" + UNSAFE_CLASSES + "\"---");
        DependencyResult result = new DependencyResult();
        DirectMemoryAnalyser.analyseUnsafeClass(jarFile, UNSAFE_CLASSES, result);
        getInstance().printInfoConsole("--- begin check package \"" + UNSAFE_PACKAGES + "\"---");
        DirectMemoryAnalyser.analyseUnsafePackage(jarFile, UNSAFE_PACKAGES, result);
        getInstance().printInfoConsole("--- begin check method \"allocateMemory()\" , \"allocateDirect()\"---");
        DirectMemoryAnalyser.analyseUnsafeMethod(jarFile, UNSAFE_METHODS, result);
    }
    
	/**
	 * Runs the whole validation once, in order. Each read logs its own failure and returns
	 * normally, so later steps still run on whatever state was set. readXML needs package-info
	 * data, and decode needs the manifest, so this order must be kept.
	 */
	public static void init() {
		getInstance().setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		getInstance().addComponents(getInstance().getContentPane());
		getInstance().pack();
		getInstance().setVisible(true);		
		try {
			// Removes the extraction folders left by an earlier run before new files are unpacked
			// into them.
			UnzipAndUnjar.deletefile("tmp_package");
			UnzipAndUnjar.deletefile("tmp_plug");
	    	if (PATH_JAVA_HOME == null || StringUtils.isEmpty(PATH_JAVA_HOME)) {
				getInstance().printErrorConsole(100,"please set \"JAVA_HOME\"");
				// Dividing by zero throws ArithmeticException, so control jumps to the catch below
				// and every later step is skipped.
				System.out.println(1/0);
			}
	    	File jdepsFile = new File(PATH_JDEPS);
	    	// jdeps must exist under JAVA_HOME/bin, with ".exe" added on Windows; without it, init
	    	// stops in the same way.
	    	if (!jdepsFile.exists()) {
	    		getInstance().printErrorConsole(101,"please set JDK1.8 or updated");
	    		System.out.println(1/0);
			}
	    	System.out.println("==> CURRENT_PATH = " + CURRENT_PATH);
	    	
			//解析profile
			getInstance().readProfileJson();
			getInstance().getDataFromProfileJson();
			
			//解压package
			UnzipAndUnjar.unzipFile(CURRENT_PATH + "/" + "package.zip", CURRENT_PATH + "/" + "tmp_package");
			//解析package-info.json
			getInstance().readPackageInfoJson();
			getInstance().getDataFromPackageJson();
			
			String jarStr = packageInfo.getFileName();
			// Null when package-info lacked fileName, or lacked any field read before it, since
			// getDataFromPackageJson stops at the first missing one.
			if (jarStr == null){
				return;
			}
			
			//解包插件jar
			UnzipAndUnjar.unJar(CURRENT_PATH + "/" + "tmp_package/preload/" + jarStr, CURRENT_PATH + "/" + "tmp_plug");
			//解析MANIFEST.MF
			getInstance().readManifest();
			//解析OSGI-INF下的.xml文件
			getInstance().readXML();
			//校验各文件中的字段是否一致
			if (bInit_pack && bInit_prof && bInit_mf && bInit_xml) {
				// The cross-check needs every field from all four sources, so it runs only when
				// all four reads succeeded.
				getInstance().check();
			}
			//检查插件中的直接内存使用
			getInstance().checkPlugin(CURRENT_PATH + "/" + "tmp_package/preload/" + jarStr);
			
		} catch (Exception e) {
			getInstance().printErrorConsole(0, "--- init failed! ---");	
		}

	}
	
	/**
	 * Each rule is checked on its own, so one run can log several codes from 1022 to 1035. The
	 * fixed values expected here are packageType "CIGPlugin", platform "linux" and specVersion
	 * "1.0". The fileName rule shares the name-version.jar form used by decode.
	 */
	private void check(){
		if (!packageInfo.getModel().equals(deviceCapability.getModel())) {
			getInstance().printErrorConsole(1022, "check model in package-info and devicetype-capability.json");
		}
		
		if (!packageInfo.getDeviceType().equals(deviceCapability.getDeviceType())) {
			getInstance().printErrorConsole(1023, "check deviceType in package-info and devicetype-capability.json");
		}
		
		if (!packageInfo.getManufacturerName().equals(deviceCapability.getManufacturerName())) {
			getInstance().printErrorConsole(1024, "check manufacturerName in package-info and devicetype-capability.json");
		}
		
		if (!packageInfo.getPackageType().equals("CIGPlugin")) {
			getInstance().printErrorConsole(1025, "packageType should be \"CIGPlugin\" in package-info");
		}
		
		if (!packageInfo.getBundleName().equals(manifest.getName())) {
			getInstance().printErrorConsole(1026, "The bundleName in package-info should be same as in MANEFEST");
		}
		
		if (!packageInfo.getBundleVersion().equals(manifest.getVersion())) {
			getInstance().printErrorConsole(1027, "The bundleVersion in package-info should be same as in MANEFEST");
		}
		
		if (!packageInfo.getFileName().equals(manifest.getName() + "-" + manifest.getVersion() + ".jar")) {
			getInstance().printErrorConsole(1028, "The fileName in package-info should be kept consistent with MANEFEST");
		}
		
		if (!manifest.getSymbolicName().equals(manifest.getName())) {
			getInstance().printErrorConsole(1029, "The bundleName and SymbolicName should be the same in MANEFEST");
		}
		
		if (!packageInfo.getPlatform().equals("linux")) {
			getInstance().printErrorConsole(1033, "platform should be \"linux\" in package-info");
		}
		
		if (!packageInfo.getSpecVersion().equals("1.0")) {
			getInstance().printErrorConsole(1034, "specVersion should be \"1.0\" in package-info");
		}
		
		if (!packageInfo.getVersion().equals(packageInfo.getBundleVersion())) {
			getInstance().printErrorConsole(1035, "The version and bundleVersion should be the same in package-info");
		}
	}
	
	/**
	 * Applies the Metal look with non-bold fonts, then schedules init on the Swing event thread,
	 * so window setup, file extraction and scans all run there.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (UnsupportedLookAndFeelException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InstantiationException ex) {
			ex.printStackTrace();
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		UIManager.put("swing.boldMetal", Boolean.FALSE);

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				init();
			}
		});
	}

}
