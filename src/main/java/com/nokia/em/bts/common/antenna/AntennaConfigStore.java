package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.AntennaUtils;

/**
 * This Worker-object handles the summary settings view of an antenna.
 *
 */
public class AntennaConfigStore extends AntennaBase {

  /**
   * Settings that the values of this view are loaded from and stored to.
   *
   */
  private AntennaTiltFlow settings;

  /**
   * Validates the antenna settings for this view.
   *
   */
  private AntennaFieldChecker checker;

  /**
   * Ready flag, loaded from the settings together with the summary.
   *
   */
  private boolean ready;

  /**
   * Contains the antenna's label.
   *
   */
  private String label = STRINGS[3];

  /**
   * Contains the antenna's model identifier.
   *
   */
  private String model = STRINGS[4];

  /**
   * Contains the antenna's serial number.
   *
   */
  private String serialNumber = STRINGS[2];

  /**
   * Contains the manufacturer of the antenna.
   *
   */
  private String manufacturer = STRINGS[1];

  /**
   * Contains the antenna's version data.
   *
   */
  private String version = STRINGS[0];

  private static final int SLOT_0 = 0;
  private static final int SLOT_1 = 1;
  private static final int SLOT_2 = 2;
  private static final int SLOT_3 = 3;
  private static final int SLOT_4 = 4;
  private static final String[] STRINGS;

  //
  // Decodes the string table.
  //
  static {
    String s[] = new String[5];
    for (int i = 0; i < s.length; i++) {
      char ac[] = "\u0006~".toCharArray();
      for (int k = 0; k < ac.length; k++) {
        int c;
        switch (k % 5) {
        case 0:
          c = 43;
          break;
        case 1:
          c = 79;
          break;
        case 2:
          c = 96;
          break;
        case 3:
          c = 30;
          break;
        default:
          c = 56;
          break;
        }
        ac[k] = (char) (ac[k] ^ c);
      }
      s[i] = new String(ac).intern();
    }
    STRINGS = s;
  }

  /**
   * Class constructor.
   *
   * @param settings - Execution settings.
   * @param model - Model object for the antenna panel.
   *
   */
  public AntennaConfigStore(AntennaTiltFlow settings, AntennaModel model) {
    super(settings);
    this.settings = settings;
    loadSettings();

    checker = new AntennaFieldChecker(this, model);
    register(checker);
  }

  /**
   * Validates the edited data and commits the changes.
   * <p>
   * If the validation is successful, the antenna data is stored, and the operation
   * returns <code>true</code>.
   *
   * @return Confirmation about if the settings were committed.
   *
   */
  @Override
  protected final boolean commit() {

    //
    // If the antenna is manual and the data fails to validate, take back the
    // stored values and return false.
    // When the antenna is automatic, store its configuration without
    // validation, and return true.
    //
    if (validate()) {
      save();
      return true;
    }

    loadSettings();
    return false;
  }


  /**
   * Checks whether the antenna is ready.
   *
   * @return Whether the antenna is ready.
   *
   */
  protected final boolean isReady() {
    return ready;
  }

  /**
   * Checks whether the antenna port is connected or not.
   *
   * @return Whether the antenna is connected.
   *
   */
  protected final boolean isConnected() {
    return settings.isConnected();
  }

  /**
   * Reloads the view contents.
   *
   */
  protected final void reload() {
    loadSettings();
  }

  /**
   * Returns the model data of this antenna.
   *
   * @return String for model data.
   *
   */
  protected final String getModel() {
    return model;
  }

  /**
   * Returns the serial number of this antenna.
   *
   * @return String for serial number.
   *
   */
  protected final String getSerialNumber() {
    return serialNumber;
  }

  /**
   * Returns the manufacturer data of this antenna.
   *
   * @return String for manufacturer data.
   *
   */
  protected final String getManufacturer() {
    return manufacturer;
  }

  protected final String getVersion() {
    return version;
  }

  /**
   * Loads the utility variables from the settings.
   *
   */
  private void loadSettings() {

    String summary[] = settings.getSummary();
    if (summary != null) {
      ready = settings.isAutoMode();
      label = summary[0];
      model = summary[1];
      serialNumber = summary[2];
      manufacturer = summary[3];
      version = summary[4];
    }
  }

  /**
   * Stores the values from the input fields.
   *
   */
  private void save() {

    settings.setAutoMode(checker.isAutomatic());
    settings.setSummary(new String[] {label, model, serialNumber, manufacturer, version});
  }


  /**
   * Validates the edited antenna settings of the configuration view.
   *
   * @return Result of the validation, and whether to continue the processing.
   *
   */
  private boolean validate() {
    if (!checker.isAutomatic()) {  // when antenna is not automatic
      // when the antenna is manual, check the items that are configured manually
      model = checker.getModelText();
      if (!AntennaUtils.isValidText(model)) {
        checker.showModelError();
        return false;
      }

      // check the serial number as well
      serialNumber = checker.getSerialNumberText();

      int length = AntennaUtils.getLength(checker.getRawSerialNumber());
      if (!AntennaUtils.isValidText(serialNumber) || length > 32) {
        checker.showSerialNumberError();
        return false;
      }

      //
      // Check that the manufacturer data is valid
      //
      manufacturer = checker.getManufacturerText();
      if (!AntennaUtils.isValidText(manufacturer)) {
        checker.showManufacturerError();
        return false;
      }

      //
      // Check that the version data is valid
      //
      version = checker.getVersionText();
      if (!AntennaUtils.isValidVersion(version)) {
        checker.showVersionError();
        return false;
      }
    }

    return true;
  }

  /**
   * Starts the Worker.
   *
   */
  public void start() {
    checker.activate();
  }

}
