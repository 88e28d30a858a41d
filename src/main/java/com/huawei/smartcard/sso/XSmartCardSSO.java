/*
 * Drives smart-card single sign-on from a browser applet. init prepares the Swing look, fonts,
 * screen size and a temporary policy file, then asks the page script to show the login view. The
 * page then calls listLegalCertsInCards, which loads every configured PKCS#11 driver, keeps the
 * certificates that allow client authentication in the shared static tokenCerList, and offers them
 * in a selection table. createSignAndSentVerifyReq then signs a fresh random string with the entry
 * at selectedCertId, using userPin and jSessionID set through the static setters, posts it to the
 * server, and navigates on success. All state lives in static fields shared with the helper forms,
 * and stop removes the policy file, windows and PINForm threads.
 */
package com.huawei.smartcard.sso;

import com.huawei.smartcard.pkcs11.GetCertInfoByPKCS11;
import com.huawei.smartcard.pkcs11.PKCS11Util;
import com.huawei.smartcard.pkcs11.SignAndVerifysign;
import com.huawei.smartcard.util.AlertForm;
import com.huawei.smartcard.util.CertsTable;
import com.huawei.smartcard.util.CommonMethod;
import com.huawei.smartcard.util.Constants;
import com.huawei.smartcard.util.DesEncrypter;
import com.huawei.smartcard.util.KeyValue;
import com.huawei.smartcard.util.LogUtils;
import com.huawei.smartcard.util.OSType;
import com.huawei.smartcard.util.PINForm;
import com.huawei.smartcard.util.TokenCertSUN;
import com.huawei.smartcard.util.WaitingForm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.Permission;
import java.security.Policy;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.log4j.Logger;

import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * 智能卡applet方法
 */
public class XSmartCardSSO extends Applet {
    /**
     * applet serial version id
     */
    private static final long serialVersionUID = 8875349319726477541L;

    // 签名用的证书索引，默认0
    private static int selectedCertId = 0;

    // 签名用的userPIN，默认为空
    private static String userPin = "";

    // 所有可用证书SUN供应商对象
    private static List<TokenCertSUN> tokenCerList = new ArrayList<TokenCertSUN>();

    // 智能卡驱动信息
    private static Properties scDriverInfoPro = null;

    // 驱动列表
    private static List<String> scDriverList = null;

    // appletContext
    private static AppletContext ac;

    // 日志
    private static volatile Logger log = null;

    // 路径追加参数
    private static String pathAppender = "";

    // 系统语言
    private static String languageType = System.getProperty("user.language");

    // 屏幕的宽度
    private static int screenWidth = 0;

    // 屏幕的高度
    private static int screenHeight = 0;

    // 访问服务器的baseUrl
    private static String baseUrl = "";

    // 证书选择对话框
    private static CertsTable certTable = null;

    // 提示信息窗口
    private static JFrame alertForm = null;

    // PIN码输入对话框
    private static JFrame pinForm = null;

    // 等待窗口
    private static WaitingForm waitingForm = null;

    // 系统字体
    private static Font sysFont = null;

    // OS Type
    private static OSType osType = null;

    // JSessionID
    private static String jSessionID = "";

    /**
     * 初始化applet：操作系统类型、日志、界面样式、屏幕尺寸、权限、字体，并调用页面JS函数
     */
    @Override
    public void init() {
        super.init();
        // The inner manager reads System.getSecurityManager() in its field initializer, which runs
        // before this call installs it, so it captures whatever manager was active before; if
        // there was none, every permission check it receives passes.
        System.setSecurityManager(new DefaultSecurityManager());

        // 判断操作系统
        if (osType == null) {
            // osType and log are static, so they are computed only on the first init in this JVM
            // and reused by later applet instances.
            osType = CommonMethod.getOSType();
        }

        if (log == null) {
            log = LogUtils.getLogger(XSmartCardSSO.class);
        }

        // Each init writes this banner, which separates repeated applet loads in the log.
        log.debug("############################ Init Applet ############################");

        log.debug("OSType: " + osType);

        // 设置界面样式，import swing包
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        try {
            // If either look-and-feel call fails, init shows a localized alert and returns at
            // once, so screen size, policy file, AppletContext, fonts and the showLoginView call
            // are all skipped.
            UIManager.setLookAndFeel(UIManager
                    .getCrossPlatformLookAndFeelClassName());
            UIManager
                    .setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            log.debug("Init swing form beautify OK");
        } catch (Exception e) {
            log.error("Init swing form beatify Error " + e.getMessage());
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("init_swing_bueaty_error")));
            getAlertForm().setVisible(true);
            return;
        }

        // 获取屏幕的尺寸
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Width and height are kept in static fields and read through getScreenWidth and
        // getScreenHeight.
        Dimension scmSize = toolkit.getScreenSize();
        setScreenWidth((int) scmSize.getWidth());
        setScreenHeight((int) scmSize.getHeight());
        log.debug("Init screen size OK, width " + screenWidth + ", height "
                + screenHeight);
        // 申请相应的权限
        CommonMethod.writeAppletPolicyFile();
        Policy.getPolicy().refresh();
        log.debug("Add and refresh applet policy OK");

        // 获取AppletContext
        setAc(getAppletContext());
        log.debug("Init AppletContext OK");

        // 设置字体，避免出现乱码
        if ("zh".equals(languageType)) {
            setSysFont(new Font("微软雅黑", Font.PLAIN, Constants.FIFTEEN));
        } else {
            setSysFont(new Font("Times New Roman", Font.PLAIN, Constants.FIFTEEN));
        }

        // These UIManager defaults only affect components created after this point, so they must
        // be set before any form is built.
        UIManager.put("Button.font", sysFont);
        UIManager.put("Label.font", sysFont);
        UIManager.put("TableHeader.font", sysFont);
        UIManager.put("List.font", sysFont);
        UIManager.put("ScrollPane.font", sysFont);
        UIManager.put("TextArea.font", sysFont);

        // 调用JS函数打开登陆方式选择界面
        JSObject win;
        try {
            // The page function showLoginView starts the login flow; a JSException here means the
            // plugin cannot reach the page, so an alert is shown instead.
            win = JSObject.getWindow(this);
            log.debug("Get JSObject!");
            win.call("showLoginView");
            log.debug("Call showLoginView OK");

        } catch (JSException jse) {
            log.error("Applet plugin deal js Error " + jse.getMessage());
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("js_exception")));
            getAlertForm().setVisible(true);
            return;
        }
    }

    /**
     * 这里暂时先不做任何操作
     */
    @Override
    public void start() {
    }

    /**
     * 这里是做清理操作
     */
    @Override
    public void stop() {

        // Reverses the policy file set up in init before tearing down the windows.
        CommonMethod.deleteAppletPolicyFile();
        Policy.getPolicy().refresh();

        // 删除所有组件
        if (null != getAlertForm()) {
            getAlertForm().dispose();
        }

        if (null != getCertTable()) {
            getCertTable().dispose();
        }

        if (null != getPINForm()) {
            getPINForm().dispose();
        }

        if (null != getWaitingForm()) {
            getWaitingForm().dispose();
        }

        // 结束所有线程
        if (null != PINForm.getWaitingThread()) {
            PINForm.getWaitingThread().stop();
        }
        if (null != PINForm.getCallAuthThread()) {
            PINForm.getCallAuthThread().stop();
        }
    }

    /**
     * 销毁时不做任何操作，清理在stop中完成
     */
    @Override
    public void destroy() {
    }

    /**
     * 无用函数，检测plugin方法
     */
    @SuppressWarnings("static-access")
    public static String getState() {
        // Returns the constant "OK", so a page script gets a value only when the applet is loaded
        // and callable.
        log.debug("Applet Plugin OK");
        return "OK";
    }

    /**
     * 调用签名，并将签名信息发送给远程访问控制系统验签
     */
    @SuppressWarnings("static-access")
    public static String createSignAndSentVerifyReq() {

        // Stays "" for the early returns on an empty signature or session ID; later checks return
        // English diagnostic strings instead, and once a response arrives the raw server reply is
        // returned.
        String rsp = "";

        try {
            // 选择签名用的证书
            TokenCertSUN selectedCert = tokenCerList.get(selectedCertId);

            // 提取密钥相关信息
            SignAndVerifysign signer = new SignAndVerifysign(selectedCert
                    .getPkcs11Obj(), selectedCert.getSlotID());

            // 为每次验签产生随机字符串
            String randomStr = CommonMethod.generateRandomString();
            log.debug("RandomString is: " + randomStr);
            String strSignRes = signer.sign(userPin, selectedCert.getCertID(),
                    randomStr);

            log.debug("The siganture value is: " + strSignRes);

            // Removing platform line separators keeps the signature as a single-line value in the
            // POST form.
            strSignRes = strSignRes.replace(System.getProperty("line.separator"),
                    "");
            // 检查签名后的字符串是否为空
            if (CommonMethod.checkAllStringNull(strSignRes)) {
                log.error("The siganture value is null or empty!");
                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType("siganture_error_check_PIN")));
                getAlertForm().setVisible(true);
                return "";
            }

            // 检查JSessionID是否为空
            if (CommonMethod.checkAllStringNull(getJSessionID())) {
                log.error("The JSessionid is null!");
                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType("scsso_login_failed")));
                getAlertForm().setVisible(true);
                return "";
            }

            String mac = "";
            // 添加mac地址，获取client的MAC地址
            try {
                // The MAC is taken from the interface bound to the local host address; any
                // failure, including no matching interface or no hardware address, falls back to a
                // fixed string.
                InetAddress ia = InetAddress.getLocalHost();

                mac = getMACAddress(ia);

            } catch (Exception e) {

                mac = "1234567890";
                log.error("getMac exception: " + e);
            }
            log.info("MAC ......... " + mac);

            DesEncrypter tcBindingdesEncrypter = new DesEncrypter();
            KeyValue pinKV = new KeyValue("pin", userPin);
            KeyValue cleartextKV = new KeyValue("cleartext", randomStr);
            KeyValue ciphertextKV = new KeyValue("ciphertext", strSignRes);
            KeyValue jsessionid = new KeyValue("jsessionid", getJSessionID());
            KeyValue macAddress = null;
            // An interface that reports an empty address gives mac "" and sends an empty field;
            // any other value is DES-encrypted by DesEncrypter before it is sent.
            if (mac == null || "".equals(mac)) {
                macAddress = new KeyValue("macAddress", "");
            } else {
                // mac地址加密
                macAddress = new KeyValue("macAddress",
                        tcBindingdesEncrypter.encrypt(mac));
            }

            // The DER encoding of the selected certificate is Base64-encoded, then stripped of
            // line separators like the signature.
            String certStr = CommonMethod.getBASE64(tokenCerList
                    .get(selectedCertId).getX509Cert().getEncoded());
            if (certStr == null || ("").equals(certStr)) {
                log.error("Get the certificate entity by String error");
                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType("get_cert_by_string_error")));
                getAlertForm().setVisible(true);
                return "Get the certificate entity by String error";
            }

            certStr = certStr.replace(System.getProperty("line.separator"), "");

            KeyValue certKV = new KeyValue("cert", certStr);
            log.debug("pin:******");
            log.debug("cleartext:******");
            log.debug("ciphertext:" + strSignRes);// 只是签名后的数据
            log.debug("cert:" + certStr);
            log.debug("sessionid: " + jsessionid);

            // Field order in the POST body: pin, cleartext, ciphertext, cert, jsessionid,
            // macAddress.
            List<KeyValue> kvList = new ArrayList<KeyValue>();
            kvList.add(pinKV);
            kvList.add(cleartextKV);
            kvList.add(ciphertextKV);
            kvList.add(certKV);
            kvList.add(jsessionid);
            kvList.add(macAddress);

            if (CommonMethod.checkAllStringNull(baseUrl)) {
                log.error("baseUrl of plugin is null");
                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType("scsso_login_failed")));
                getAlertForm().setVisible(true);
                return "baseUrl of plugin is null";
            }

            // The service path from Constants is appended to the URL built from baseUrl.
            String ssoUrl = CommonMethod.getURLbyIPandPort(baseUrl);
            ssoUrl += Constants.SERVICE_URL_SMARTCARD_SSO;

            log.debug("Send scsso login info to URL: " + ssoUrl);

            rsp = CommonMethod.sendSSLPostRequest(ssoUrl, kvList);

            if (null == rsp || "".equals(rsp)) {
                log.error("Receive null from WI");
                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType("scsso_login_failed")));
                getAlertForm().setVisible(true);
                return "receive null from WI";
            }

            log.debug("Auth rsp: " + rsp);

            // The reply is expected as "STATE#info". For "SUCCESS#<url>", rspState is "SUCCESS"
            // and the top frame loads the URL. Any other state uses info as a text key for the
            // alert. A reply without "#" gives indexOf -1, substring(0, -1) throws, the catch
            // shows login failed, and the raw reply is returned.
            int markIndex = rsp.indexOf("#");

            String rspState = rsp.substring(0, markIndex);
            String rspInfo = rsp.substring(markIndex + 1);
            if (rspState.equalsIgnoreCase("SUCCESS")) {
                ac.showDocument(new URL(rspInfo), "_top");
                log.debug("login success!");

                // On success every open form is disposed, because the page is being replaced.
                if (null != certTable) {
                    certTable.dispose();
                    log.debug("Dispose the certTable form");
                }

                if (null != pinForm) {
                    pinForm.dispose();
                    log.debug("Dispose the PINForm");
                }

                if (null != alertForm) {
                    alertForm.dispose();
                    log.debug("DIspose the alertForm");
                }

            } else {
                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType(rspInfo)));
                getAlertForm().setVisible(true);
            }

            // 登陆结束清除PIN
            userPin = "";

        } catch (Exception e) {
            log.error("createSignAndSentVerifyReq Exception" + e.getMessage());
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("scsso_login_failed")));
            getAlertForm().setVisible(true);
        }

        return rsp;
    }

    /**
     * 列出智能卡中可用的证书
     *
     * @param devicePath
     */
    @SuppressWarnings("static-access")
    public String listLegalCertsInCards(String devicePath) {
        // 登陆URL
        log.debug("BaseUrl is: " + baseUrl);

        // 第一步判断当前是否有智能卡存在
        // storing cards present in windows
        List<String> presentCards = new ArrayList<String>();

        // ------------判断智能卡 Start----------------------------

        if (OSType.WINDOWS.equals(this.getOsType())) {
            // Only on Windows does javax.smartcardio check for an inserted card; other systems
            // skip this and rely on the PKCS#11 slot scan alone.
            try {

                TerminalFactory factory = TerminalFactory.getDefault();

                List<CardTerminal> terminals = factory.terminals().list();

                log.debug("List termianl info, terminals size: "
                        + terminals.size());

                for (int i = 0; i < terminals.size(); i++) {
                    log.debug("Terminal " + i + ": \n" + "terminal unique name: "
                            + terminals.get(i).getName()
                            + "\tcard present in the terminal: "
                            + terminals.get(i).isCardPresent() + "\n");

                    // if this one is present, store its name
                    if (terminals.get(i).isCardPresent()) {
                        presentCards.add(terminals.get(i).getName());
                    }
                }

            } catch (CardException e1) {
                log.error("List SmartCard terminals error: " + e1.getMessage()
                        + "\n");

                setAlertForm(new AlertForm(CommonMethod
                        .getTextbyLanType("list_smartcard_terminals_error")));
                getAlertForm().setVisible(true);

                return "List SmartCard terminals error!";
            }
        }

        // ------------判断智能卡 End------------------------
        // -------------处理智能卡证书 Start----------------

        // 加载智能卡驱动
        if (!CommonMethod.loadPkcs11DriverInfo(devicePath)) {
            log.error("Load pkcs11 driver info error");
        }

        if (null == scDriverInfoPro || scDriverInfoPro.size() == 0) {
            log.error("SmartCard driver info is empty");
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("init_smartcard_driver_config_error")));
            getAlertForm().setVisible(true);
            return "SmartCard driver info empty";
        }
        // 加载所有驱动对应key的信息和证书信息
        Set<String> scKindKeySet = scDriverInfoPro.stringPropertyNames();
        Set<String> pkcs11DriverFileSet = new HashSet<String>();

        // On Windows with no card in any terminal, this returns before any driver is loaded.
        if (OSType.WINDOWS.equals(this.getOsType()) && presentCards.isEmpty()) {
            log.debug("No smartcard has been insert!\n");
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("no_smartcard_has_been_insert")));
            getAlertForm().setVisible(true);
            return "No smartcard has been insert!\n";
        }

        // 遍历所有智能卡信息，收集对应的驱动文件，不同的key可能对应同一个驱动文件，
        // 所以这里存成了Set类型去重
        for (String key : scKindKeySet) {
            pkcs11DriverFileSet.add(scDriverInfoPro.getProperty(key));
        }

        // 再次初始化
        tokenCerList.clear();

        Iterator<String> iter = pkcs11DriverFileSet.iterator();
        boolean flgNoKey = true;
        while (iter.hasNext()) {
            String str = iter.next();

            // null means the driver could not be loaded or no slot returned token info; an empty
            // list means tokens were read but no certificate qualified. With two drivers, one null
            // and one empty, flgNoKey becomes false and the method reports "No certs could be
            // used!".
            List<TokenCertSUN> tempList = loadOneKindCard(str);
            if (null == tempList) {
                continue;
            }

            flgNoKey = false;
            tokenCerList.addAll(tempList);
        }

        if (flgNoKey) {
            log.debug("No smartcard has been insert!\n");
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("no_smartcard_has_been_insert")));
            getAlertForm().setVisible(true);
            return "No smartcard has been insert!\n";
        }

        if (tokenCerList.isEmpty()) {
            log.debug("No certs could be used!");
            setAlertForm(new AlertForm(CommonMethod
                    .getTextbyLanType("no_certificate_could_be_used")));
            getAlertForm().setVisible(true);
            return "No certs could be used!";
        }

        // 初始化表头数据
        String[] columnNames = {CommonMethod.getTextbyLanType("No."),
                CommonMethod.getTextbyLanType("certificate_user"),
                CommonMethod.getTextbyLanType("certificate_issuer")};

        // 初始化表的数据
        Object[][] data = new Object[tokenCerList.size()][Constants.THREE];

        // 填充数据信息
        for (int i = 0; i < tokenCerList.size(); i++) {
            data[i][0] = i;

            data[i][1] = CommonMethod.getSubjectAlternativeNameFromCert(tokenCerList.get(
                    i).getX509Cert());
            data[i][2] = CommonMethod.getFirstCN(tokenCerList.get(i).getX509Cert()
                    .getIssuerX500Principal().getName());
        }

        // 打开选择证书form
        setCertTable(new CertsTable(data, columnNames));

        // With one certificate the table is built but hidden, and selectedCertId is not reset
        // here, so it must already be 0 (its initial value) for the single entry to be used.
        if (tokenCerList.size() > 1) {
            // 设置字体
            getCertTable().setFont(getSysFont());
            certTable.setVisible(true);
        } else if (tokenCerList.size() == 1) {
            // 如果只有一个证书，不显示证书选择窗口
            certTable.setVisible(false);
        }

        log.debug("Found key and certs could be used!");

        return "SUCCESS";
    }

    /**
     * Collects the client-authentication certificates from every slot a single PKCS#11 driver
     * exposes. It returns null when the driver gives no PKCS11 instance or when no slot yields
     * token info; zero slots give null. It returns an empty list when the slot query itself fails
     * or when tokens hold no qualifying certificate.
     */
    private static List<TokenCertSUN> loadOneKindCard(String driverFilePath) {
        List<TokenCertSUN> certificates = new ArrayList<TokenCertSUN>();
        log.debug("Load certs in smartcards by driver " + driverFilePath);

        // 初始化PKCS11
        PKCS11 p11 = PKCS11Util.getP11Instance(driverFilePath);
        if (null == p11) {
            log.error("Get pkcs11 instance null, driver path: "
                    + driverFilePath);
            return null;
        }

        // 获取Key个数
        long[] pSlotID = null;
        try {
            // With false, empty slots are listed too; for those, C_GetTokenInfo throws and the
            // loop skips them.
            pSlotID = p11.C_GetSlotList(false);
        } catch (PKCS11Exception e) {
            log.error("get pkcs11 soltID error! " + e.getMessage());
            return certificates;
        }

        if (pSlotID.length == 0) {
            log.debug("could not detect Key by driver " + driverFilePath);
        } else {
            log.debug("detect " + pSlotID.length + " Key by driver "
                    + driverFilePath);
        }

        boolean flgNoKey = true;

        // 遍历所有KEY
        for (int i = 0; i < pSlotID.length; i++) {
            // The 1-based index is used only in log messages.
            int index = i + 1;
            log.debug("Start to get info of key by index: " + index);
            CK_TOKEN_INFO tokenInfo = null;
            try {
                tokenInfo = p11.C_GetTokenInfo(pSlotID[i]);

            } catch (PKCS11Exception e) {
                log.error("Get token info error! " + e.getMessage());
                continue;
            }

            flgNoKey = false;
            log.debug(tokenInfo.toString());

            // 获取证书信息接口
            GetCertInfoByPKCS11 certInfo = null;
            try {
                certInfo = new GetCertInfoByPKCS11(p11, pSlotID[i]);
            } catch (PKCS11Exception e) {
                log.error("Get cerInfo error! " + e.getMessage());
                continue;
            }

            // The map is read before close, so the certificates remain usable after the session
            // helper is closed.
            Map<String, X509Certificate> mapCerts = certInfo.getCert();
            certInfo.close();

            if (mapCerts.isEmpty()) {
                log.debug("Could not find certs in key, index: " + index
                        + ", continue to search next key");
                continue;
            }
            // 过滤证书，只保留存在 1.3.6.1.5.5.7.3.2 扩展的证书
            for (Map.Entry<String, X509Certificate> entry : mapCerts.entrySet()) {
                X509Certificate x509Cert = entry.getValue();

                List<String> listUsgs = null;
                try {
                    listUsgs = x509Cert.getExtendedKeyUsage();
                } catch (CertificateParsingException e) {
                    log.error("Get ExtendedKeyUsage from cert error! Cert DN: "
                            + x509Cert.getSubjectX500Principal().getName());
                }
                // 检查是否存在客户端认证扩展 1.3.6.1.5.5.7.3.2
                if (null != listUsgs && listUsgs.contains("1.3.6.1.5.5.7.3.2")) {
                    // Stores the PKCS11 instance, slot and map key together;
                    // createSignAndSentVerifyReq later passes them to SignAndVerifysign and sign
                    // as slot and certificate ID.
                    TokenCertSUN tcs = new TokenCertSUN(p11, x509Cert,
                            pSlotID[i], entry.getKey());
                    certificates.add(tcs);
                    log.debug("Cert DN: "
                            + x509Cert.getSubjectX500Principal().getName()
                            + " has 1.3.6.1.5.5.7.3.2 extend, add it");
                } else {
                    log.debug("Cert DN: "
                            + x509Cert.getSubjectX500Principal().getName()
                            + " has NOT 1.3.6.1.5.5.7.3.2 extend, NOT add it");
                }
            }
        }
        return flgNoKey ? null : certificates;
    }

    public static int getSelectedCertId() {
        return selectedCertId;
    }

    /**
     * No range check is made here; a wrong index only fails when createSignAndSentVerifyReq reads
     * the list.
     */
    public static void setSelectedCertId(int selectedCertId) {
        XSmartCardSSO.selectedCertId = selectedCertId;
    }

    public static String getUserPin() {
        return userPin;
    }

    /**
     * Holds the PIN for the next signature; createSignAndSentVerifyReq clears it once a server
     * reply is handled.
     */
    public static void setUserPin(String userPin) {
        XSmartCardSSO.userPin = userPin;
    }

    public static List<TokenCertSUN> getTokenCerList() {
        return tokenCerList;
    }

    /**
     * Replaces the shared list itself, so a later listLegalCertsInCards clears and refills the
     * list set here.
     */
    public static void setTokenCerList(List<TokenCertSUN> tokenCerList) {
        XSmartCardSSO.tokenCerList = tokenCerList;
    }

    public static Properties getScDriverInfoPro() {
        return scDriverInfoPro;
    }

    public static void setScDriverInfoPro(Properties scDriverInfoPro) {
        XSmartCardSSO.scDriverInfoPro = scDriverInfoPro;
    }

    public static List<String> getScDriverList() {
        return scDriverList;
    }

    public static void setScDriverList(List<String> scDriverList) {
        XSmartCardSSO.scDriverList = scDriverList;
    }

    public static AppletContext getAc() {
        return ac;
    }

    public static void setAc(AppletContext ac) {
        XSmartCardSSO.ac = ac;
    }

    public static Logger getLog() {
        return log;
    }

    public static void setLog(Logger log) {
        XSmartCardSSO.log = log;
    }

    public static String getPathAppender() {
        return pathAppender;
    }

    public static void setPathAppender(String pathAppender) {
        XSmartCardSSO.pathAppender = pathAppender;
    }

    public static String getLanguageType() {
        return languageType;
    }

    public static void setLanguageType(String languageType) {
        XSmartCardSSO.languageType = languageType;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        XSmartCardSSO.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        XSmartCardSSO.screenHeight = screenHeight;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Must be non-empty before login; createSignAndSentVerifyReq turns it into the server URL.
     */
    public static void setBaseUrl(String baseUrl) {
        XSmartCardSSO.baseUrl = baseUrl;
    }

    public static CertsTable getCertTable() {
        return certTable;
    }

    public static void setCertTable(CertsTable certTable) {
        XSmartCardSSO.certTable = certTable;
    }

    public static JFrame getAlertForm() {
        return alertForm;
    }

    public static void setAlertForm(JFrame alertForm) {
        XSmartCardSSO.alertForm = alertForm;
    }

    public static JFrame getPINForm() {
        return pinForm;
    }

    public static void setPINForm(JFrame pinForm) {
        XSmartCardSSO.pinForm = pinForm;
    }

    public static Font getSysFont() {
        return sysFont;
    }

    public static void setSysFont(Font sysFont) {
        XSmartCardSSO.sysFont = sysFont;
    }

    public static OSType getOsType() {
        return osType;
    }

    public static void setOsType(OSType osType) {
        XSmartCardSSO.osType = osType;
    }

    public static WaitingForm getWaitingForm() {
        return waitingForm;
    }

    public static void setWaitingForm(WaitingForm waitingForm) {
        XSmartCardSSO.waitingForm = waitingForm;
    }

    public static String getJSessionID() {
        return jSessionID;
    }

    /**
     * Sent to the server as the jsessionid field; an empty value stops the login before the
     * request is sent.
     */
    public static void setJSessionID(String jSessionID) {
        XSmartCardSSO.jSessionID = jSessionID;
    }

    // 显示等待窗口
    public static void showWaitingForm() {
        // Delegates to CommonMethod, which handles the window itself.
        CommonMethod.showWaitingForm();
    }

    // 移除等待窗口
    public static void removeWaitingForm() {
        CommonMethod.removeWaitingForm();
    }

    /**
     * Returns the same constant as getState but without logging.
     */
    public static String checkPluginStatus() {
        return "OK";
    }

    /**
     * 保留宿主（浏览器插件）原有权限检查的SecurityManager
     */
    private class DefaultSecurityManager extends SecurityManager {
        // 宿主原有的SecurityManager，没有时不做检查
        private final SecurityManager host = System.getSecurityManager();

        /**
         * Passes the check with context to the captured manager; with no captured manager the
         * request is allowed.
         */
        @Override
        public void checkPermission(Permission perm, Object context) {
            if (host != null) {
                host.checkPermission(perm, context);
            }
        }

        /**
         * Same delegation for checks without a context.
         */
        @Override
        public void checkPermission(Permission perm) {
            if (host != null) {
                host.checkPermission(perm);
            }
        }
    }

    /**
     * A fixed descriptive string returned to the applet host.
     */
    @Override
    public String getAppletInfo() {
        return "This is my default applet created by Eclipse";
    }

    /**
     * Formats each byte as two uppercase hex digits with no separators; bytes 0x0A and 0xFF give
     * "0AFF". If there is no interface or no hardware address, a NullPointerException propagates
     * and the caller falls back.
     */
    private static String getMACAddress(InetAddress ia) throws Exception {

        byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < mac.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the hex is "ff" and
            // not a sign-extended int.
            String s = Integer.toHexString(mac[i] & 0xFF);
            sb.append(s.length() == 1 ? "0" + s : s);
        }

        return sb.toString().toUpperCase();
    }

}
