// Stand-in for the framework's base controller: a controller that owns its view.
package com.nokia.em.poseidon.frameworks.mvc;

public class BaseController extends Controller {
}
