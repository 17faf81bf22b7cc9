/*
 * Drives the Swing window through its controller and checks signing, loading a key from a file,
 * copying to the clipboard and clearing. One key pair made before all tests backs every case. Each
 * test gets a fresh view and controller, built on the event thread and disposed afterwards. The
 * helper sign fills the fields, clicks on the event thread and reads the result. The helper
 * verifies checks a signature against the public key. Modal dialogs are opened by clicks posted
 * with invokeLater and then found by polling in openDialog.
 */
package Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.RSAModel;

import View.RSAView;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Kiểm thử các chức năng qua Model, View và Controller được nối như trong RSAMain.
 */
class RSAControllerTest {
    /**
     * Vietnamese diacritics make the bytes non-ASCII, so signer and verifier must both use UTF-8
     * to agree.
     */
    private static final String DATA = "Xin chào, chữ ký số tiếng Việt";
    private static KeyPair keyPair;
    private static String base64Key;
    private RSAView view;

    /**
     * Tạo một cặp khóa RSA dùng chung cho các test.
     */
    @BeforeAll
    static void makeKeyPair() throws Exception {
        // Generated once and shared, since RSA key generation is costly per test.
        keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // getEncoded of an RSA private key gives PKCS#8 bytes, and the basic encoder keeps them on
        // one line like a typed key.
        base64Key = Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    /**
     * Builds the window and its controller as RSAMain does.
     */
    @BeforeEach
    void openView() throws Exception {
        // invokeAndWait builds the components on the event thread and ensures view is assigned
        // before the test body runs.
        SwingUtilities.invokeAndWait(() -> {
            view = new RSAView();
            new RSAController(new RSAModel(), view);
            view.setVisible(true);
        });
    }

    /**
     * Đóng cửa sổ sau mỗi test.
     */
    @AfterEach
    void closeView() throws Exception {
        SwingUtilities.invokeAndWait(view::dispose);
    }

    @Test
    void signsWithTypedKey() throws Exception {
        assertTrue(verifies(sign(DATA, base64Key)));
        assertTrue(view.getCopySignatureButton().isEnabled());

        // Data or key made only of whitespace counts as empty, since both cases give this same
        // message.
        String empty = "Private key hoặc trường dữ liệu không được để trống!";
        assertEquals(empty, sign(" \n ", base64Key));
        assertEquals(empty, sign(DATA, "  "));

        // Text that is not a key fails in key parsing, and the field shows an error prefixed "Lỗi:
        // ".
        assertTrue(sign(DATA, "bm90IGEga2V5").startsWith("Lỗi: "));
        // The failure disables the copy button that the earlier success had enabled.
        assertFalse(view.getCopySignatureButton().isEnabled());
    }

    @Test
    void signsWithKeyFromFile(@TempDir Path dir) throws Exception {
        // The MIME encoder wraps lines, and a trailing newline is added, so loading must tolerate
        // line breaks.
        Path keyFile = Files.writeString(dir.resolve("key.txt"),
                Base64.getMimeEncoder().encodeToString(keyPair.getPrivate().getEncoded()) + "\n");
        SwingUtilities.invokeAndWait(view.getFileKeyRadio()::doClick);
        assertFalse(view.getPrivateKeyField().isEnabled());
        assertTrue(view.getSelectFileButton().isEnabled());

        // invokeLater, because the chooser is modal and invokeAndWait would block until it closed.
        SwingUtilities.invokeLater(view.getSelectFileButton()::doClick);
        // This relies on the chooser being the first component of the dialog's content pane.
        JFileChooser chooser = (JFileChooser) openDialog().getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(keyFile.toFile());
            chooser.approveSelection();
        });
        // The handler sets the key after the chooser's loop ends; this waits for it to finish.
        SwingUtilities.invokeAndWait(() -> { });
        // Whitespace is stripped because the loaded text keeps the file's line breaks.
        assertEquals(base64Key, view.getPrivateKeyField().getText().replaceAll("\\s", ""));
        // A null key leaves the key loaded from the file in the field.
        assertTrue(verifies(sign(DATA, null)));

        SwingUtilities.invokeAndWait(view.getManualKeyRadio()::doClick);
        assertTrue(view.getPrivateKeyField().isEnabled());
        assertFalse(view.getSelectFileButton().isEnabled());
    }

    @Test
    void copiesSignatureToClipboard() throws Exception {
        String signature = sign(DATA, base64Key);
        // Posted with invokeLater because the confirmation dialog is modal.
        SwingUtilities.invokeLater(view.getCopySignatureButton()::doClick);
        JDialog confirmation = openDialog();
        // Disposing the dialog lets the click handler return.
        SwingUtilities.invokeAndWait(confirmation::dispose);
        // Reading the system clipboard needs a real display, not a headless toolkit.
        assertEquals(signature, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void clearsFields() throws Exception {
        sign(DATA, base64Key);
        SwingUtilities.invokeAndWait(view.getClearButton()::doClick);
        assertEquals("", view.getDataField().getText());
        assertEquals("", view.getPrivateKeyField().getText());
        assertEquals("", view.getSignatureField().getText());
        assertFalse(view.getCopySignatureButton().isEnabled());
    }

    /**
     * Fills the text, and the key unless it is null, presses "Ký dữ liệu" and returns what the
     * signature field shows.
     */
    private String sign(String data, String key) throws Exception {
        // doClick runs the listener synchronously on the event thread, so the signature field is
        // final when invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            view.getDataField().setText(data);
            if (key != null) {
                view.getPrivateKeyField().setText(key);
            }
            view.getSignButton().doClick();
        });
        return view.getSignatureField().getText();
    }

    /**
     * Kiểm tra chữ ký Base64 của DATA bằng public key.
     */
    private static boolean verifies(String signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keyPair.getPublic());
        verifier.update(DATA.getBytes(StandardCharsets.UTF_8));
        // The basic decoder rejects line breaks, so this also checks that the signature is a
        // single line.
        return verifier.verify(Base64.getDecoder().decode(signature));
    }

    /**
     * Waits up to ten seconds for a modal dialog to show and returns it.
     */
    private static JDialog openDialog() throws InterruptedException {
        // 100 polls of 100 ms each give the ten-second limit.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // isShowing skips windows that were disposed but are still listed by getWindows.
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog opened");
    }
}
