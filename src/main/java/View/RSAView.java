/*
 * Builds the Swing window for signing data: a key-source row of radio buttons and a browse button,
 * three wrapped text areas (data, Base64 private key, signature) stacked in a GridBagLayout, and a
 * bottom row of sign, copy and clear buttons. The view holds no signing logic and hands its
 * components out through getters, so an outside controller attaches listeners and reads or writes
 * their text. The radio buttons are the only controls wired here; they switch the key area between
 * typed input and file input.
 */
package View;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Giao diện người dùng cho ứng dụng ký dữ liệu RSA.
 */
public class RSAView extends JFrame {
    private JTextArea dataField, privateKeyField, signatureField;
    private JButton signButton, copySignatureButton;
    private JRadioButton manualKeyRadio, fileKeyRadio;
    private JButton selectFileButton;
    private JButton clearButton;

    public RSAView() {
        setTitle("Công cụ hỗ trợ ký dữ liệu");
        setSize(800, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLocationRelativeTo(null);
        setLayout(new BorderLayout(10, 10));

        // Tạo panel chính
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Tạo các radio button cho lựa chọn nhập khóa riêng
        ButtonGroup keyInputGroup = new ButtonGroup();
        manualKeyRadio = new JRadioButton("Nhập thủ công");
        fileKeyRadio = new JRadioButton("Chọn file chứa Private Key");
        keyInputGroup.add(manualKeyRadio);
        keyInputGroup.add(fileKeyRadio);
        // Manual entry is the default so the starting state matches what manualKeyRadio's listener
        // sets: key area editable and browse button disabled.
        manualKeyRadio.setSelected(true); // Mặc định chọn nhập thủ công

        // Hàng 0: Radio buttons chọn nhập khóa riêng
        JPanel keyInputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keyInputPanel.add(manualKeyRadio);
        keyInputPanel.add(fileKeyRadio);
        selectFileButton = new JButton("Duyệt file");
        selectFileButton.setEnabled(false); // Mặc định không kích hoạt
        keyInputPanel.add(selectFileButton);

        // Lắng nghe sự kiện radio button
        manualKeyRadio.addActionListener(e -> {
            // Both listeners read privateKeyField when clicked, not when registered, so they see
            // the text area created further down the constructor.
            privateKeyField.setEditable(true);
            privateKeyField.setEnabled(true);
            selectFileButton.setEnabled(false);
        });

        fileKeyRadio.addActionListener(e -> {
            // In file mode the key area is greyed and read-only, so its text can only be set in
            // code, such as by the file chooser handler.
            privateKeyField.setEditable(false);
            privateKeyField.setEnabled(false);
            selectFileButton.setEnabled(true);
        });

        // The same constraints object is reused for every row, so each later row must reset
        // gridwidth, fill and weighty or inherit the previous values.
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 2;
        mainPanel.add(keyInputPanel, gbc);

        // Hàng 1: Trường dữ liệu
        gbc.gridy = 1; gbc.gridwidth = 1; gbc.weighty = 0.1; gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(new JLabel("Dữ liệu cần ký:"), gbc);
        // Each label and its area sit in separate rows of column 0, and both rows keep the weighty
        // set on the label row.
        gbc.gridy = 2;
        dataField = new JTextArea(3, 40);
        dataField.setLineWrap(true);
        dataField.setWrapStyleWord(true);
        mainPanel.add(new JScrollPane(dataField), gbc);

        // Hàng 3: Trường khóa riêng
        gbc.gridy = 3; gbc.weighty = 0.4; gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(new JLabel("Khóa riêng (Base64):"), gbc);
        // Row weights end up 0.1, 0.1, 0.4, 0.4, 0.3, 0.3 (sum 1.6), so the key area row takes 0.4
        // / 1.6 = 25% of extra height.
        gbc.gridy = 4; gbc.fill = GridBagConstraints.BOTH;
        privateKeyField = new JTextArea(8, 40);
        privateKeyField.setLineWrap(true);
        privateKeyField.setWrapStyleWord(true);
        mainPanel.add(new JScrollPane(privateKeyField), gbc);

        // Hàng 5: Trường chữ ký
        gbc.gridy = 5; gbc.weighty = 0.3; gbc.fill = GridBagConstraints.BOTH;
        mainPanel.add(new JLabel("Chữ ký được tạo:"), gbc);
        gbc.gridy = 6;
        signatureField = new JTextArea(8, 40);
        // Only code writes here: signatures on success, or a validation or error message.
        signatureField.setEditable(false);
        signatureField.setLineWrap(true);
        signatureField.setWrapStyleWord(true);
        mainPanel.add(new JScrollPane(signatureField), gbc);

        // Panel nút điều khiển
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        signButton = new JButton("Ký dữ liệu");
        copySignatureButton = new JButton("Sao chép chữ ký");
        // Starts disabled; the sign handler enables it after a successful signature and disables
        // it on error, as the clear handler does.
        copySignatureButton.setEnabled(false);
        clearButton = new JButton("Xoá dữ liệu");
        buttonPanel.add(signButton);
        buttonPanel.add(copySignatureButton);
        buttonPanel.add(clearButton);

        // Thêm các thành phần vào khung chính
        add(mainPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Getters return the live components, so callers change the window directly.
     */
    public JTextArea getPrivateKeyField() {
        return privateKeyField;
    }

    public JTextArea getDataField() {
        return dataField;
    }

    public JTextArea getSignatureField() {
        return signatureField;
    }

    public JButton getSignButton() {
        return signButton;
    }

    public JButton getCopySignatureButton() {
        return copySignatureButton;
    }

    public JRadioButton getManualKeyRadio() {
        return manualKeyRadio;
    }

    public JRadioButton getFileKeyRadio() {
        return fileKeyRadio;
    }

    public JButton getSelectFileButton() {
        return selectFileButton;
    }

	public JButton getClearButton() {
		return clearButton;
	}
    
    
}
