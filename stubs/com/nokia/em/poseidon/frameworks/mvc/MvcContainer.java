// Stand-in for the framework's MVC container type: what owns a view (a controller, a dialog's host).
package com.nokia.em.poseidon.frameworks.mvc;

public interface MvcContainer {
}
