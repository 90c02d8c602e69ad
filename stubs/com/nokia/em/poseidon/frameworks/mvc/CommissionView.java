// Stand-in for the framework's commissioning view type.
package com.nokia.em.poseidon.frameworks.mvc;

public interface CommissionView {
}
