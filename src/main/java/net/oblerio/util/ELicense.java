package net.oblerio.util;

/**
 * The type that a registered copy's licence would supply. This project ships none: the class is
 * abstract, so ECalendar and ETimeChooser cannot instantiate it and always show the registration
 * splash.
 */
public abstract class ELicense
{
}
