package com.mitara.logger.log4j;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Utilizo esta clase para registrar el evento de la creación del 
 * objeto WebApp para que redirija la salida de sysout y syserr al 
 * logger.
 *
 */
public class Log4JSystemStreamServletContextListener implements ServletContextListener
{
    private static Logger LOG = Logger.getLogger(Log4JSystemStreamServletContextListener.class);

    /**
     * El servidor se está cerrando, restauro la salida estándar original
     */
    public void contextDestroyed(ServletContextEvent contextEvent)
    {
        // The original streams are restored when the web application stops, so later output no
        // longer goes to the log.
        LOG.info("Deteniendo System.out/System.err redirector...");
        Log4JSystemStreams.unbindSystemStreams();
        LOG.info("System.out/System.err redirector detenido");
    }

    /**
     * Inicializo el redirector del Standar out y standar error
     */
    public void contextInitialized(ServletContextEvent contextEvent)
    {
        // Redirection lasts from here until contextDestroyed. These messages go through log4j, not
        // System.out.
        LOG.info("Inicializando System.out/System.err redirector...");
        Log4JSystemStreams.bindSystemStreams();
        LOG.info("System.out/System.err redirector inicializado");
    }
}
