package com.nokia.em.bts.common.antenna;

import java.util.regex.Pattern;

/**
 * The antenna record page of the tilt wizard: the form, filled from its step, whose input the step checks.
 */
public class AntennaFieldChecker extends AntennaForm {
    private static final long serialVersionUID = 1L;

    private final AntennaConfigStore store;

    public AntennaFieldChecker(AntennaConfigStore store, AntennaModel model) {
        super(store, model);
        this.store = store;
        addressField.addFocusListener(new IpAddressFocusHandler(this));
        setTitle("Antenna record");
    }

    /** Fills the form from the step: the record's texts and its mode (automatic only with a connected unit). */
    void activate() {
        hideError();
        inputField.setText(store.getModel());
        serialField.setText(store.getSerialNumber());
        manufacturerField.setText(store.getManufacturer());
        versionField.setText(store.getVersion());
        optionButtons[0].setEnabled(store.isConnected());
        boolean automatic = store.isReady() && store.isConnected();
        optionButtons[automatic ? 0 : 1].setSelected(true);
        applyOption(!automatic);
        applyButton.setEnabled(automatic || getInputText().length() > 0);
    }

    boolean isAutomatic() {
        return optionButtons[0].isSelected();
    }

    String getModelText() {
        return inputField.getText().trim();
    }

    String getSerialNumberText() {
        return serialField.getText().trim();
    }

    /** The serial number as typed, spaces included. */
    String getRawSerialNumber() {
        return serialField.getText();
    }

    String getManufacturerText() {
        return manufacturerField.getText().trim();
    }

    String getVersionText() {
        return versionField.getText().trim();
    }

    void showModelError() {
        showError(inputField, "Model", "Enter the antenna model.");
    }

    void showSerialNumberError() {
        showError(serialField, "Serial number", "Enter a serial number of at most 32 characters.");
    }

    void showManufacturerError() {
        showError(manufacturerField, "Manufacturer", "Enter the manufacturer.");
    }

    void showVersionError() {
        showError(versionField, "Version", "Enter a version such as 2.1.");
    }

    String getAddressText() {
        return addressField.getText();
    }

    /** The text split at the separator into at most count parts (the last keeps the rest). */
    String[] split(String text, int count, String separator) {
        return text.trim().isEmpty() ? new String[0] : text.split(Pattern.quote(separator), count);
    }

    /** The parts joined with dots, each trimmed and a number without leading zeros. */
    String mergeFrom(String[] parts) {
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.matches("\\d{1,9}")) {
                part = String.valueOf(Integer.parseInt(part));
            }
            address.append(i > 0 ? "." : "").append(part);
        }
        return address.toString();
    }
}
