package it.dao.panel;

public class ImagePreviewPanel {
}
