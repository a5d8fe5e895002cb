package it.dao.beans.event;

import java.util.EventListener;

/**
 * Callbacks for a list element being checked or unchecked, each receiving the element's index.
 */
public interface DaoJListCheckEventListener extends EventListener {

	void checkElementSelected(DaoJListCheckSelected evt);

	void checkElementUnselected(DaoJListCheckUnselected evt);
}
