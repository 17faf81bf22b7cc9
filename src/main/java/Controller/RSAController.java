package Controller;

import Model.RSAModel;

import View.RSAView;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.PrivateKey;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Controller xử lý logic kết nối giữa Model và View.
 */
public class RSAController {
    private RSAModel model;
    private RSAView view;
    private JFileChooser fileChooser;

    public RSAController(RSAModel model, RSAView view) {
        this.model = model;
        this.view = view;
        this.fileChooser = new JFileChooser();
        // Only .txt files are listed unless the user switches to the chooser's all-files filter.
        fileChooser.setFileFilter(new FileNameExtensionFilter("Text Files", "txt"));

        // Thêm lắng nghe sự kiện cho các nút
        this.view.getSignButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleSignAction();
            }
        });

        this.view.getSelectFileButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleSelectFileAction();
            }
        });

        // Thêm sự kiện cho nút sao chép chữ ký
        this.view.getCopySignatureButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                handleCopySignatureAction();
            }
        });
        
        this.view.getClearButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				handleClearAction();
				
			}
		});
    }
    
    /**
     * Also disables copying, so the button is enabled again only by the next successful signing.
     */
    private void handleClearAction() {
    	view.getDataField().setText("");
    	view.getPrivateKeyField().setText("");
    	view.getSignatureField().setText("");
    	view.getCopySignatureButton().setEnabled(false);
    }

    /**
     * Xử lý sự kiện sao chép chữ ký vào clipboard
     */
    private void handleCopySignatureAction() {
        // Lấy nội dung chữ ký từ JTextArea
        String signature = view.getSignatureField().getText();

        // Kiểm tra nếu có nội dung mới sao chép
        if (signature != null && !signature.isEmpty()) {
            // Tạo một StringSelection để sao chép vào clipboard
            StringSelection stringSelection = new StringSelection(signature);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null owner means no callback when another application replaces the clipboard
            // contents.
            clipboard.setContents(stringSelection, null);

            // Thông báo rằng đã sao chép thành công
            JOptionPane.showMessageDialog(view, "Chữ ký đã được sao chép vào bộ nhớ tạm", "Thành công!", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Xử lý sự kiện chọn file chứa private key.
     */
    private void handleSelectFileAction() {
        int returnVal = fileChooser.showOpenDialog(view);
        // A cancelled or closed dialog leaves the key field untouched.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            try {
                String fileContent = readFileContent(file);
                // setText works even while the file radio has disabled the field, which is how
                // file-loaded keys get in.
                view.getPrivateKeyField().setText(fileContent); // Đặt nội dung file vào JTextArea
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(view, "Lỗi khi đọc file: " + ex.getMessage(), "Lỗi!", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Đọc nội dung file và trả về chuỗi.
     */
    private String readFileContent(File file) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks inside the file are kept, normalised to the platform separator.
                content.append(line).append(System.lineSeparator());
            }
        }
        // Drops the final separator and any surrounding whitespace; a file with no lines gives an
        // empty string.
        return content.toString().trim();
    }

    /**
     * Xử lý sự kiện khi nhấn nút "Ký dữ liệu".
     */
    private void handleSignAction() {
        try {
            // Lấy dữ liệu từ view
            String base64PrivateKey = view.getPrivateKeyField().getText().trim();
            String data = view.getDataField().getText().trim();

            // Whitespace-only input counts as empty. The message goes into the signature field
            // rather than a dialog, and the copy button's state is left as it was.
            if (base64PrivateKey.isEmpty() || data.isEmpty()) {
                view.getSignatureField().setText("Private key hoặc trường dữ liệu không được để trống!");
                return;
            }

            // Giải mã private key và thực hiện ký
            PrivateKey privateKey = model.decodePrivateKey(base64PrivateKey);
            String signature = model.signData(data, privateKey);

            // Hiển thị chữ ký lên view
            view.getSignatureField().setText(signature);

            // Kích hoạt nút "Sao chép chữ ký" khi chữ ký được tạo
            view.getCopySignatureButton().setEnabled(true);

        } catch (Exception ex) {
            view.getSignatureField().setText("Lỗi: " + ex.getMessage());

            // Vô hiệu hóa nút "Sao chép chữ ký" nếu có lỗi xảy ra
            view.getCopySignatureButton().setEnabled(false);
        }
    }

}
