import Controller.RSAController;

import Model.RSAModel;

import View.RSAView;

import javax.swing.SwingUtilities;

/**
 * Lớp chính khởi chạy ứng dụng ký dữ liệu RSA.
 */
public class RSAMain {
    public static void main(String[] args) {
        // Builds and shows the window on the Swing event thread, where Swing components must be
        // created.
        SwingUtilities.invokeLater(() -> {
            RSAModel model = new RSAModel();
            RSAView view = new RSAView();
            new RSAController(model, view);
            view.setVisible(true);
        });
    }
}
