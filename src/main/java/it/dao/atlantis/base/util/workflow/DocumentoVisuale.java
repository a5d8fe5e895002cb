/*
 * Places a DocumentoInfo on a drawing surface as a rectangle that starts at the origin with a size
 * of 180 by 120. Hit-testing and the centre are computed from the position and size fields, and
 * both colours come from the document.
 */
package it.dao.atlantis.base.util.workflow;

import java.awt.Color;
import java.awt.Point;

//Classe documento per la visualizzazione
public class DocumentoVisuale {

    DocumentoInfo info;
    int x, y, width, height;
    String id;

    DocumentoVisuale(String id, DocumentoInfo info) {
        this.id = id;
        this.info = info;
        this.x = 0;
        this.y = 0;
        this.width = 180;
        this.height = 120;
    }

    boolean contiene(Point p) {
        // Edges count as inside, so with x 0 and width 180 a point at x 180 still hits.
        return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
    }

    Point getCentro() {
        return new Point(x + width / 2, y + height / 2);
    }

    Color getColore() {
        return info.getColoreSfondo();
    }

    Color getColoreBordo() {
        return info.getColoreBordo();
    }
}
